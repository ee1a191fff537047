package com.zenratro.fblive.gift;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParser {

    private int lineCount = 0;

    private int currentIndex;
    private SparseArray<String> lineTexts = new SparseArray<>();
    private SparseIntArray lineStartTimes = new SparseIntArray();
    private SparseIntArray lineEndTimes = new SparseIntArray();

    // key= lineIndex_wordIndex value=startTime
    private Map<String, Integer> wordStartTimes = new HashMap<>();
    private List<String> wordChars = new ArrayList<>();
    private String currentText;
    /**
     * null means the current line has not started; otherwise it is the index of the last appended
     * word.
     */
    private Integer wordIndex;
    private int firstStart = 0;
    private int lastEnd = 0;
    /**
     * Leaves currentIndex, wordIndex, currentText and wordChars as they were; reset positions
     * playback again.
     */
    public void clear() {
        lineTexts.clear();
        lineStartTimes.clear();
        lineEndTimes.clear();
        wordStartTimes.clear();
        lineCount = 0;
        lastEnd = 0;
        firstStart = 0;
    }
    public void reset() {
        currentIndex = 1;
        wordIndex = null;
        parseCurrentLine();
    }
    public final String getCurrentLine() {
        String line = lineTexts.get(currentIndex);
        if (line == null) {
            return "";
        }
        return line.replaceAll("[\\(\\)\\[\\]]", "");
    }
    public final String getNextLine() {
        if (currentIndex >= lineCount) {
            return null;
        }
        String line = lineTexts.get(currentIndex + 1);
        return line.replaceAll("[\\(\\)\\[\\]]", "");
    }
    // returns 0 when nothing changed, 1 when a word was appended, 2 when moved to the next line, 3 when past the end
    public int advance(int now) {
        // Once the clock passes the end of the last added line, every call returns 3 and changes
        // nothing.
        if (now > lastEnd) {
            return 3;
        }

        // current line unstarted
        if (wordIndex == null) {
            if (now > lineStartTimes.get(currentIndex)) {
                wordIndex = 0;
                appendWord();
                return 1;
            }
            return 0;
        }

        Integer nextWordStart = wordStartTimes.get(currentIndex + "_" + (wordIndex + 1));
        // no more word in current line
        if (nextWordStart == null) {
            // On the last line this branch is skipped, so calls return 0 until the clock passes
            // lastEnd.
            if (currentIndex < lineCount) {
                int nextLineStart = lineStartTimes.get(currentIndex + 1);
                if (now > nextLineStart) {
                    // Switching lines does not reveal the new line's first word; a later call does
                    // that through the unstarted branch, so a large jump in time takes several
                    // calls to catch up.
                    wordIndex = null;
                    currentIndex++;
                    parseCurrentLine();
                    return 2;
                }
            }
        } else if (now > nextWordStart) {
            wordIndex++;
            appendWord();
            return 1;
        }
        return 0;
    }

    public Integer getWordIndex() {
        return wordIndex == null ? -1 : wordIndex;
    }

    public final String getCurrentText() {
        return currentText;
    }

    /**
     * Example: a word starting at 1500 with the next at 2000 gives 0.5 at now 1750; a missing word
     * start falls back to the line start and a missing next start to the line end.
     */
    public final float getProgress(int now) {
        if (wordIndex == null) {
            return 0;
        }
        Integer startTime = wordStartTimes.get(currentIndex + "_" + wordIndex);
        Integer endTime = wordStartTimes.get(currentIndex + "_" + (wordIndex + 1));
        if (startTime == null) {
            startTime = lineStartTimes.get(currentIndex);
        }
        if (endTime == null) {
            endTime = lineEndTimes.get(currentIndex);
        }

        float progress = (float) (now - startTime) / (endTime - startTime);
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }
    public int getFirstStart() {
        return firstStart;
    }

    private void parseCurrentLine() {
        currentText = "";
        wordChars.clear();
        String line = lineTexts.get(currentIndex);
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // Text inside the first "(...)" is shown at once as currentText, and everything up to the
        // ")" is left out of the words; without a ")" the line yields no text and no words.
        int start = line.indexOf("(");
        if (start != -1) {
            // Searched from the "(" onward.
            int stop = line.indexOf(")", start);
            if (stop == -1) {
                return;
            }
            currentText = line.substring(start + 1, stop);
            line = line.substring(stop + 1);
        }

        int index = 0;
        // A "[...]" group is one word and every other character is its own word, so "(ab)c[de]f"
        // gives text "ab" and words "c", "de", "f"; an unclosed "[" stops with the words found so
        // far.
        while (index < line.length()) {
            char c = line.charAt(index);
            if (c == '[') {
                int stop = line.indexOf("]", index);
                if (stop == -1) {
                    return;
                }
                wordChars.add(line.substring(index + 1, stop));
                index = stop + 1;
            } else {
                index++;
                wordChars.add(c + "");
            }
        }
    }

    private void appendWord() {
        // Weights and words are counted separately, so a word index past wordChars appends
        // nothing.
        if (wordIndex < wordChars.size()) {
            currentText += wordChars.get(wordIndex);
        }
    }

    private void addLine(String startTime, String endTime, String text, String times) {
        int startTimeInt = parseTime(startTime);
        int endTimeInt = parseTime(endTime);
        lineCount++;
        lineStartTimes.put(lineCount, startTimeInt);
        lineEndTimes.put(lineCount, endTimeInt);
        lineTexts.put(lineCount, text.trim());

        String[] weightTexts = times.split(",");
        int[] weights = new int[weightTexts.length];
        int total = endTimeInt - startTimeInt;
        int sum = 0;
        for (int i = 0; i < weightTexts.length; i++) {
            weights[i] = Integer.parseInt(weightTexts[i]);
            sum += weights[i];
        }

        int time = startTimeInt;
        // Each word starts at the line start plus the weight shares before it, so 1000 to 3000
        // with weights "1,1,2" gives 1000, 1500 and 2000; integer division truncates each share.
        for (int i = 0; i < weights.length; i++) {
            wordStartTimes.put(lineCount + "_" + i, time);
            time += total * weights[i] / sum;
        }

        // lastEnd follows the most recently added line, which advance treats as the end of all
        // lyrics.
        if (lineCount == 1) {
            firstStart = startTimeInt;
        }
        lastEnd = endTimeInt;
    }

    /**
     * Expects "minutes:seconds", so "01:02.5" becomes 60000 + 2500 = 62500; other forms throw, and
     * parse prints that and skips the line.
     */
    private int parseTime(String time) {
        time = time.trim();
        String[] split = time.split(":");
        int minInt = Integer.parseInt(split[0]);
        float secF = Float.parseFloat(split[1]);

        return minInt * 60 * 1000 + (int) (secF * 1000);
    }

    public static LyricParser parse(InputStream inputStream) {
        BufferedReader reader = null;
        LyricParser lineLyric = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String[] args = new String[4];
            Pattern pt = Pattern.compile("'(.*?)'[,\\)]");
            lineLyric = new LyricParser();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("add")) {
                    Matcher matcher = pt.matcher(line);
                    int index = 0;
                    // Only the first four values are kept; a line with fewer is skipped.
                    while (matcher.find() && index < 4) {
                        args[index++] = matcher.group(1);
                    }
                    if (index == 4) {
                        try {
                            lineLyric.addLine(args[0], args[1], args[2], args[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lineLyric;
    }
}
