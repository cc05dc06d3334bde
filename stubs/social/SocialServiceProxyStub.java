/*
 * Stand-in for the vendor Mobile Service SDK's social service stub: the default implementation
 * used when a transaction is not handled (none on this device).
 */
package social;

public class SocialServiceProxyStub {
    public static Object defaultImpl;
}
