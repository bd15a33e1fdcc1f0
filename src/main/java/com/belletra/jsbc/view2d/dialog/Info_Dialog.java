/*
 * Shows a popup with a chosen background image and a text block, used for the about and help
 * screens. The static formExit flag is false while one is open, and about and help only open a new
 * dialog when it is true, so they never stack.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.gui.customview.ViewMeasureUtils;

public class Info_Dialog extends Dialog {
	/**
	 * Reset to true by the close button and by the back key.
	 */
	public static boolean formExit = true;

	public Info_Dialog(Context context, int layoutId, int InfoRes) {
		this(context, layoutId, InfoRes, "");
	}

	public Info_Dialog(Context context, int layoutId, int InfoRes, String info) {
		super(context, R.style.popup);
		this.context = context;
		formExit = false;
		setCanceledOnTouchOutside(false);
		setContentView(layoutId);
		layout = getWindow().getDecorView();
		layout.findViewById(R.id.formBackground)
				.setBackgroundResource(InfoRes);
		initOnClick();
		if (info == null)
			info = "";
		// Null or empty text becomes a single space; otherwise full-width characters are narrowed
		// and each "|" becomes a line break.
		String text = info.equals("") ? " " : ToDBC(info).replace("|", "\n");
		TextView2 view = (TextView2) layout.findViewById(R.id.form_Text);
		view.setMaxWidth((int) (420 * ViewMeasureUtils.getScaleY(context)));
		if (view != null)
			view.setText(text);
	}

	public Context context;
	public View layout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		formExit = true;
	}

	private void initOnClick() {
		View back = layout.findViewById(R.id.form_Close);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				// The close button disables itself on the first tap, so repeated taps cannot
				// dismiss twice.
				view.setClickable(false);
				if (view.equals(back)) {
					Info_Dialog.this.dismiss();
					formExit = true;
				}
			}
		};
		back.setOnClickListener(listener);
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 becomes a plain ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms U+FF01 to U+FF5E shift down to ASCII 33 to 126, for example 65313
			// becomes 65 ('A').
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static void about(Context context, String info) {
		if (formExit)
			new Info_Dialog(context, R.layout.info_pannel,
					R.drawable.kaishiguangquan_guanyu, info).show();
	}

	public static void help(Context context, String info) {
		if (formExit)
			new Info_Dialog(context, R.layout.info_pannel,
					R.drawable.kaishiguangquan_bangzhu, info).show();
	}
}
