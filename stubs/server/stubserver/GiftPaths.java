// Part of the stand-in backend: the gift catalogue, gifts given in rooms (the giver's diamonds become the anchor's
// shells) and votes for the singer of a room; each is pushed to the room and to its anchor.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class GiftPaths {

    /** Milliseconds a viewer waits between two votes, as the star counts them down. */
    static final int VOTE_TIME = 60000;
    /** The catalogue as gift_GiftList reports it; continued is the gift's type (1 combo, 8.. full-screen). */
    public final List<JSONObject> gifts = new ArrayList<JSONObject>();

    GiftPaths(StubServer server) throws IOException {
        Store store = server.store;
        Object[][] catalogue = {{"Rose", 1, 1}, {"Beer", 2, 0}, {"Lips", 10, 20}, {"Clap", 10, 12},
                {"Sunrise", 50, 23}, {"Car", 100, 8}, {"Yacht", 200, 9}, {"Airplane", 300, 10}};
        for (int i = 0; i < catalogue.length; i++) {
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics paint = icon.getGraphics();
            paint.setColor(Color.getHSBColor(i / 8f, 0.7f, 0.9f));
            paint.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            store.files.put("gift" + (i + 1) + ".png", png.toByteArray());
            gifts.add(StubServer.json("id", i + 1, "name", catalogue[i][0], "viewName", catalogue[i][0], "price", catalogue[i][1],
                    "continued", catalogue[i][2], "img", server.baseUrl() + "/gift" + (i + 1) + ".png", "located", 0,
                    "order", i, "isSingerShow", 1));
        }
        server.on("gift_GiftList.ss", request -> StubServer.json("list", new JSONArray(gifts)));
        server.on("live_GiveGift.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.User anchor = store.users.get(Integer.parseInt(request.get("tu")));
            Store.Room room = RoomPaths.room(store, request);
            JSONObject gift = gifts.get(Integer.parseInt(request.get("g")) - 1);
            int price = gift.getInt("price");
            synchronized (store) {
                if (user.diamond < price) {
                    throw new StubServer.Fail(6302, "not enough diamonds");
                }
                user.diamond -= price;
                user.diamondUsed += price;
                anchor.gold += price;
                anchor.goldFrom.merge(user.id, (long) price, Long::sum);
            }
            JSONObject given = RoomPaths.with(user.toJson(), "sid", user.id, "gid", gift.get("id"), "name", gift.get("name"),
                    "price", price, "continued", gift.get("continued"), "img", gift.get("img"), "touid", anchor.id,
                    "gold", anchor.gold, "tag", Long.parseLong(request.get("tag")), "xnum", Integer.parseInt(request.get("xnum")));
            RoomPaths.push(server, room, "GiftCmd_GiveGift", given, user.id);
            return given;
        });
        // A vote counts for the room's anchor; the voter waits voteTime before the next one.
        server.on("live_Vote.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = RoomPaths.room(store, request);
            synchronized (store) {
                room.owner.votes++;
            }
            JSONObject vote = RoomPaths.with(user.toJson(), "voteTime", VOTE_TIME, "content", "voted for the host",
                    "vote", RedPacketPaths.voteRank(store, room.owner));
            RoomPaths.push(server, room, "RoomCmd_UserVote", vote, user.id);
            return vote;
        });
    }
}
