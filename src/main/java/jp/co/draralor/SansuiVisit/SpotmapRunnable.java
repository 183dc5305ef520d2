/*
 * Base for background jobs that run with a thread number, area number, language id and keyword,
 * and report their outcome in a four-slot result array. Slot 0 holds the result text, slot 1 an
 * integer return code, slot 2 an HTTP response message and slot 3 a stack trace.
 */
package jp.co.draralor.SansuiVisit;

public abstract class SpotmapRunnable implements Runnable {

    int status = 0;
    /**
     * Starts as empty strings with a return code of -1, so the getters return these defaults until
     * a run stores its own values.
     */
    Object[] result = new Object[]{"", -1, "", ""};
    int threadno = 0;
    int areano = 0;

    int langid = 0;
    String jpegfilename = "";
    String keyword = "";

    public SpotmapRunnable(int pthreadno, int pareano, int plangid, String pkeyword) {
        this.status = 0;
        this.result = new Object[]{"", -1, "", ""};
        this.threadno = pthreadno;
        this.areano = pareano;
        this.langid = plangid;
        this.jpegfilename = "";
        this.keyword = pkeyword;
    }

    public int getRet() {
        // Unboxes slot 1, so that slot must hold an Integer.
        return ((int) this.result[1]);
    }

    public String getResult() {
        return this.result[0].toString();
    }

    public String getHttpResMessage() {
        return this.result[2].toString();
    }

    public String getHttpResStacktrace() {
        return this.result[3].toString();
    }
}
