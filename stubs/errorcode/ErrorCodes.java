/*
 * Stand-in for the vendor mobile-service SDK's error-code table, which turns a server error code
 * into the SDK's result code. Without the SDK the code is passed on as it is.
 */
package errorcode;

public final class ErrorCodes {
    private ErrorCodes() {
    }

    public static int toResultCode(long code) {
        return (int) code;
    }
}
