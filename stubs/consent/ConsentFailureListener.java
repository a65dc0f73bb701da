// Stand-in for the consent SDK's OnConsentInfoUpdateFailureListener.
package consent;

public interface ConsentFailureListener {
    void onConsentInfoUpdateFailure(String message);
}
