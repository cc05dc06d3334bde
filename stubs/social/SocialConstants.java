/*
 * Stand-in for a vendor Mobile Service SDK constant read after an unhandled social service
 * transaction.
 */
package social;

public class SocialConstants {
    public static Object TRANSACTION_FALLBACK;
}
