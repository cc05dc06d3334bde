/*
 * Declares a callback contract with a void run method and an onFinish method that returns an int.
 */
package callback;

public interface TaskCallback {
    int onFinish();

    void run();
}
