/*
 * Offers a pause helper and one shared holder for the /vt.txt resource: load fills data with its
 * lines and index with the space-separated words of its first line.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/** Sleep, and the info text from /vt.txt: its first line gives the numbers in index. */
public final class vth1 {
    /**
     * The single instance is made eagerly; index and data stay null until load runs.
     */
    private static final vth1 vt = new vth1();
    public Vector index;
    public Vector data;

    public static void Sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static vth1 vt() {
        return vt;
    }

    public void load() {
        data = new Vector();
        index = new Vector();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(vth1.class.getResourceAsStream("/vt.txt"), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                data.addElement(line);
            }
            in.close();
        } catch (Exception e) {
            // On a read failure index stays empty and data keeps whatever lines were read before
            // it.
            return;
        }
        // The split is on single spaces, so "3 5  8" gives "3", "5", "" and "8", all kept as
        // strings.
        String[] numbers = ChatUtil.split((String) data.elementAt(0), " ");
        for (int i = 0; i < numbers.length; i++) {
            index.addElement(numbers[i]);
        }
    }
}
