/*
 * Builds a non-cancelable, centered update prompt that shows the release notes and the version,
 * with cancel and confirm buttons wired to the caller's listeners. The buttons do not close the
 * dialog themselves; closing is left to those listeners. create keeps the newest dialog in a
 * static field, and cancel and dismiss reset that field to null.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

public class UpdatePromptDialog extends Dialog {
	
	private static UpdatePromptDialog instance;

	public UpdatePromptDialog(Context context, int theme) {
		super(context, theme);
	     
	}
	
	/**
	 * 创建自定义样式的更新提示对话框
	 */
	public static UpdatePromptDialog create(Context context, View.OnClickListener cancelListener, View.OnClickListener confirmListener, String content,String version) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.update_prompt_dialog, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(cancelListener);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(confirmListener);
		TextView updateContent = (TextView) view.findViewById(R.id.update_content);
		TextView update_version = (TextView) view.findViewById(R.id.tv_version);
		// Null or empty content is shown as "(无)".
		updateContent.setText(StringUtils.isEmpty(content) ? "(无)" : content);
		// The version is appended as given; a null version shows as "null".
		update_version.setText("最新版本："+version);
		//用来定义dialog的宽度，这里设置dialog的宽度为屏幕宽度的0.85  
		int width_dialog = (int) (context.getApplicationContext().getResources().getDisplayMetrics().widthPixels*0.85F); 
		
		instance = new UpdatePromptDialog(context, R.style.dialogHint_noround);
		//设置dialog的宽度为屏幕的0.85，这样两边会留有一定的空白，比较美观  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_dialog, LinearLayout.LayoutParams.WRAP_CONTENT);		
		// Width is 0.85 of the screen width, computed above, e.g. a 1080 px screen gives 918 px;
		// the height wraps the content.
		instance.addContentView(view, params);
		//强制弹窗
		instance.setCancelable(false);
		//让dialog居中
		instance.getWindow().getAttributes().gravity=Gravity.CENTER;
		// The returned dialog is not shown yet; the caller must call show().
		return instance;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// The static is cleared after closing so it no longer holds the dialog and its Context.
		instance  = null;
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		instance  = null;
	}
	
}
