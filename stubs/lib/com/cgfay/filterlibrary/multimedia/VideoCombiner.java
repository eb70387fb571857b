/** Stand-in for CainCamera's VideoCombiner: only its listener type is used; nothing combines clips. */
package com.cgfay.filterlibrary.multimedia;

public class VideoCombiner {

    public interface CombineListener {
        void onCombineStart();

        void onCombineProcessing(int current, int sum);

        void onCombineFinished(boolean isSuccess);
    }
}
