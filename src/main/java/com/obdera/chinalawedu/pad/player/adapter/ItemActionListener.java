/*
 * Callbacks that PlaylistAdapter's three row buttons call with the clicked row's position.
 */
package com.obdera.chinalawedu.pad.player.adapter;

public interface ItemActionListener {
    void onFirstAction(int i);

    void onSecondAction(int i);

    void onThirdAction(int i);
}
