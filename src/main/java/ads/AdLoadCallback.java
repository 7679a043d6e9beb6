/*
 * Callback through which AdLoader and AdLoadTask report the outcome of a load.
 */
package ads;

/** Receives the result of an ad load: the loaded ad or an error message. */
public interface AdLoadCallback {
    void onAdLoaded(AdLoader ad);

    void onAdFailedToLoad(String error);
}
