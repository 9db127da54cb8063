package mivavo.lib.common;

/**
 * A request to, or a reply from, a background controller: the message id picks the job, data
 * carries its argument or result, and errorCode tells how it went.
 */
public class WebserviceMess {
    private int messId;
    /**
     * The data is untyped, and each job's caller casts it. Lesson lists come back as
     * ArrayList<GeneralEntry>, and a topic id goes in as an Integer.
     */
    private Object data;
    /**
     * It is 0 until set, so a reply that never sets it reads as 0.
     */
    private int errorCode;

    public int getMessId() {
        return messId;
    }

    public void setMessId(int messId) {
        this.messId = messId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
