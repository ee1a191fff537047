// Part of the stand-in backend: all of its state, in memory; each area adds its own fields.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Store {

    public static class Install {
        /** The "data" parameter as received. */
        public final String data;
        public final long time;

        Install(String data, long time) {
            this.data = data;
            this.time = time;
        }
    }

    public final List<Install> installs = Collections.synchronizedList(new ArrayList<Install>());
}
