/* Replacement for the DSBridge library (stubs/): hands the result of an asynchronous JS API method back to the page. */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
