package com.obdera.chinalawedu.pad.player.ui;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final Player player;

	DialogConfirmListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Any dialog button fetches the recovery keys for this device, because the button index is
		// ignored.
		this.player.checkDevice();
	}
}
