/*
 * Reads a text file into its distinct, non-empty, trimmed lines, kept in first-seen order. The
 * results go into one shared list, which both readLines and getLines return.
 */
package app.resources;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileLineReader {

    private ArrayList<String> lines = new ArrayList<>();

    public ArrayList<String> getLines() {
        return lines;
    }

    public ArrayList<String> readLines(String filePath) {
        // The same list object is cleared and refilled on every call, so a list returned earlier
        // changes as well.
        lines.clear();

        try {
            File file = new File(filePath);

            // A missing path leaves the list empty instead of failing.
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                DataInputStream dis = new DataInputStream(fis);
                InputStreamReader isr = new InputStreamReader(dis);
                BufferedReader reader = new BufferedReader(isr);
                try {
                String strLine;
                while ((strLine = reader.readLine()) != null) {
                    strLine = strLine.trim();

                    // Lines are trimmed before the duplicate check, so lines "a", "", " a", "b"
                    // give [a, b].
                    if (strLine.length() > 0 && !lines.contains(strLine)) {
                        lines.add(strLine);
                    }
                }

                reader.close();
                isr.close();
                dis.close();
                fis.close();
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            // Any read error is logged, and the lines gathered before it are still returned.
            Logger.logError(this, e);
        }

        return lines;
    }
}
