/* Replacement for the DSBridge library (stubs/): receives what a page handler called from Java returned. */
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
