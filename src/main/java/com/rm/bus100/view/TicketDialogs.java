/*
 * Builds and shows the app's ticketing dialogs: QR or barcode display, hints and confirmations,
 * passenger entry and selection, certificate and ticket type pickers, the shift filter, change and
 * refund pickers, share sheets and short result notices. Most show methods follow the same order:
 * inflate a layout, bind data and adapters, attach listener objects that receive the dialog and
 * whatever views or callbacks they need, size and place the window, call show() and return the
 * Dialog. The passenger forms write package-level static state (certificate type code, selected
 * ticket index) that persists between calls, so each call resets it. Several bottom sheets cast
 * the context to Activity to read display metrics.
 */
package com.rm.bus100.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.ChangeShiftAdapter;
import com.rm.bus100.adapter.ChangeShiftAdapter2;
import com.rm.bus100.adapter.ChangeTimeAdapter;
import com.rm.bus100.adapter.ContactListAdapter2;
import com.rm.bus100.adapter.PeopleByCarAdapter;
import com.rm.bus100.adapter.PriceSpinnerAdapter;
import com.rm.bus100.adapter.RobStationAdapter;
import com.rm.bus100.adapter.SendTimeAdapter;
import com.rm.bus100.adapter.SpinnerOptionAdapter;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.callback.InputsCallback;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.entity.Company;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.entity.RobStationInfo;
import com.rm.bus100.entity.StationInfo;
import com.rm.bus100.entity.TextInfo;
import com.rm.bus100.entity.TimeSlot;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.BarcodeUtils;
import com.rm.bus100.utils.ChangeTimeInfoCallback;
import com.rm.bus100.utils.ContactInfoCallback;
import com.rm.bus100.utils.ContactListCallback;
import com.rm.bus100.utils.ContactListViewCallback;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.DismissCallback;
import com.rm.bus100.utils.FilterInfoCallback;
import com.rm.bus100.utils.FriendInfoCallback;
import com.rm.bus100.utils.IntCallback;
import com.rm.bus100.utils.PairSelectCallback;
import com.rm.bus100.utils.ProgressListener;
import com.rm.bus100.utils.QuadActionCallback;
import com.rm.bus100.utils.StationInfoCallback;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.VoidCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; each show method builds a fresh Dialog, shows it and returns it, so
 * callers keep the result only to dismiss or inspect it later.
 */
@SuppressLint("NewApi")
public class TicketDialogs {

    /**
     * Certificate type codes kept as decimal strings, where "1" maps to the first entry of
     * R.array.arr_papers; being static, opening a second passenger form overwrites the value set
     * by the first.
     */
    static String friendCertType, defaultCertType;
    /**
     * Index of the chosen ticket type in the price list; the by-type passenger form resets it to
     * 0, matching the first entry it displays.
     */
    static int selectedTicketIndex;
    /**
     * Panel expansion flags that start false and, being static, are shared by every filter dialog
     * in the process.
     */
    static boolean sendTimeExpanded = false, stationExpanded = false, companyExpanded = false;

    //显示带二维码或条形码的提示框
    public static Dialog showQrCodeDialog(Context context, String code, boolean isQrCode) {
        // An empty code yields no dialog and a null return, so callers must check the result
        // before using it.
        if (StringUtils.isEmpty(code))
            return null;
        final Dialog dialog = new Dialog(context, R.style.buyTicketInform);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null);
        // Touching outside the window cancels this dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TextView buttonOk = (TextView) view.findViewById(R.id.btn_confirm);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_container);
        ImageView iv_bar = (ImageView) view.findViewById(R.id.iv_bar);
        // A QR code needs no caption, so the text view is hidden; the barcode branch fills it with
        // the code instead.
        if (isQrCode)
            content.setVisibility(View.GONE);
        try {
            // The QR bitmap is a square 300 dp on each side, converted to pixels for the current
            // device.
            if (isQrCode)
                iv_bar.setImageBitmap(BarcodeUtils.createQrCodeBitmap(code, DeviceUtils.dip2px(context, 300), DeviceUtils.dip2px(context, 300)));
            else {
                StringBuffer buffer = new StringBuffer();
                // Splitting on the empty pattern breaks the code into single-character pieces;
                // each piece is appended after a space so the caption shows the code spaced out
                // one character at a time.
                String[] codes = code.split("");
                for (int i = 0; i < codes.length; i++) {
                    buffer.append(" " + codes[i]);
                }
                content.setText(buffer);
                // Before the barcode is drawn, the image view is resized to the full screen width
                // and 120 dp high.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_bar.getLayoutParams();
                lp.height = DeviceUtils.dip2px(context, 120);
                lp.width = AppConfig.screenWidth;
                iv_bar.setLayoutParams(lp);
                // The bitmap width subtracts 300 raw pixels, not dp, from the screen width: on a
                // 1080 px screen the barcode is 780 px wide, and its height is 200 dp converted to
                // pixels.
                iv_bar.setImageBitmap(BarcodeUtils.createCodeBitmap(context, code, AppConfig.screenWidth - 300, DeviceUtils.dip2px(context, 200), false));
                //旋转
                RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rl.startAnimation(rotateAnimation);
            }
        } catch (Exception e) {
        }
        buttonOk.setOnClickListener(new DismissDialogClick(dialog));
        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying by 5 and dividing by 5 leaves the full width, and 4/4 leaves the full
        // height, so the window covers the screen; multiplying before dividing means integer
        // arithmetic loses nothing.
        lp.width = DeviceUtils.getScreenWidth(context) * 5 / 5;
        lp.height = DeviceUtils.getScreenHeight(context) * 4 / 4;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示提示信息对话框
    public static Dialog showHintDialog(Context context, String title, String message, final VoidCallback okTask) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        // Outside touches do not cancel this hint; the back key still can, since cancelable keeps
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialogTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialogContent);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        tvTitle.setText(title);
        tvContent.setText(message);

        // An empty title or message hides its view entirely, and a GONE view takes no space, so
        // calling setText first does no harm.
        if (StringUtils.isEmpty(title))
            tvTitle.setVisibility(View.GONE);
        if (StringUtils.isEmpty(message))
            tvContent.setVisibility(View.GONE);
        // Without okTask the dialog has a single button wired to the close listener; with one, the
        // cancel button is shown and the confirm button's listener receives okTask and the dialog.
        if (okTask == null) {
            btnCancel.setVisibility(View.GONE);
            btnConfirm.setOnClickListener(new CloseButtonClickListener(dialog));
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnConfirm.setOnClickListener(new ConfirmDialogClickListener(dialog, okTask));
            btnCancel.setOnClickListener(new DismissDialogClick(dialog));
        }

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // Width is three quarters of the screen, e.g. 1080 px gives 810 px; height stays as the
        // layout sets it.
        lp.width = DeviceUtils.getScreenWidth(context) * 3 / 4;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示改签信息确认对话框
    public static Dialog showTicketChangeDialog(Context context, String previousTime, String instantTime, String
            startStation, String endStation, List<ContactInfo> list, final VoidCallback okTask) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint_noround);
        // Not cancelable: neither the back key nor an outside touch closes it, so the two text
        // buttons are the only way out.
        dialog.setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_change_new, null);
        dialog.setContentView(view);
        TextView maxLoan = (TextView) view.findViewById(R.id.tv_old_date);
        TextView currentLoan = (TextView) view.findViewById(R.id.tv_new_date);
        TextView route = (TextView) view.findViewById(R.id.tv_01);
        TextView title = (TextView) view.findViewById(R.id.tv_change_title);
        TextView changeshift = (TextView) view.findViewById(R.id.confirm_changeshift);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // previousTime fills the old-date view and instantTime the new-date view, both shown
        // exactly as passed.
        maxLoan.setText(previousTime);
        currentLoan.setText(instantTime);
        // The route line comes from the fmt_line format string, with the start station as its
        // first argument and the end station as its second.
        route.setText(String.format(context.getString(R.string.fmt_line), startStation, endStation));

        ListView lv = (ListView) view.findViewById(R.id.lv_ticket);
        // The affected passengers are listed through PeopleByCarAdapter over the caller's list.
        PeopleByCarAdapter adapter = new PeopleByCarAdapter(list, context);
        lv.setAdapter(adapter);

        cancel.setOnClickListener(new DialogDismissClickListener4(dialog));
        changeshift.setOnClickListener(new ConfirmCloseListener(dialog, okTask));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = new DisplayMetrics();
        // Metrics are read through the Activity's window manager, so context must be an Activity;
        // any other Context fails this cast with ClassCastException.
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        // The sheet spans the full display width in pixels.
        lp.width = (int) d.widthPixels;
        // Height is half the screen by 4/8 in integer arithmetic, so a 1920 px screen gives 960
        // px.
        lp.height = DeviceUtils.getScreenHeight(context) * 4 / 8;

        // Gravity.BOTTOM anchors the half-height sheet to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static Dialog showAddContactDialog(Context context, FriendInfo friendInfo, final InputsCallback
            inputsCallback, final FriendInfoCallback addContact) {
        // friendInfo may be null for a new contact; when present, its name, certificate number,
        // phone and certificate type prefill the form.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_contact, null);
        dialog.setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        EditText passengerName = (EditText) view.findViewById(R.id.edt_name);
        EditText passengerCertNum = (EditText) view.findViewById(R.id.edt_id_card);
        TextView passengerCertType = (TextView) view.findViewById(R.id.tv_id_card);
        EditText passengerPhone = (EditText) view.findViewById(R.id.edt_phone);
        LinearLayout ll_papter = (LinearLayout) view.findViewById(R.id.ll_papers_arrow_down);
        RelativeLayout getcontact = (RelativeLayout) view.findViewById(R.id.rl_getcontact);
        // Resetting to "1" on every call stops a previous dialog's certificate type from carrying
        // into a blank form.
        friendCertType = "1";
        if (friendInfo != null) {
            passengerName.setText(friendInfo.getMfName());
            passengerCertNum.setText(friendInfo.getMfCertNo());
            passengerPhone.setText(friendInfo.getMfMobile());
            // The saved contact's type replaces the default; it must be a decimal string from 1 to
            // the number of arr_papers entries, because it is parsed and used as a 1-based index
            // below.
            friendCertType = friendInfo.getMfCertType();
        }
        // The initial enabled state applies the form rule: name longer than one character,
        // certificate number of 15 or 18 characters, phone of 11 characters or empty. A
        // 2-character name, an 18-character number and no phone enable confirm; a 16-character
        // number disables it.
        if (passengerName.getText().length() > 1 && (passengerCertNum.getText().length() == 15 || passengerCertNum.getText().length() == 18) && (passengerPhone.getText().length() == 11 || passengerPhone.getText().length() == 0)) {
            confirm.setBackground(context.getResources().getDrawable(R.drawable.btn_red_bg3));
            confirm.setEnabled(true);
        } else {
            confirm.setBackground(context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
            confirm.setEnabled(false);
        }
        View lineTicketType = view.findViewById(R.id.v_split);
        View linePaperType = view.findViewById(R.id.ll_ticket_arrow_down);
        final String papers[] = context.getResources().getStringArray(R.array.arr_papers);
        // Turns the 1-based code into a 0-based array index: type "1" shows papers[0] and type "3"
        // shows papers[2].
        passengerCertType.setText(papers[Integer.parseInt(friendCertType) - 1]);
        // The certificate row's click handler receives the label to update and the full papers
        // array.
        ll_papter.setOnClickListener(new PickerClickListener(context, passengerCertType, papers));
        // In this form the view with id ll_ticket_arrow_down and the v_split divider are both
        // hidden.
        linePaperType.setVisibility(View.GONE);

        lineTicketType.setVisibility(View.GONE);
        // Only the name and certificate-number fields get watchers here, and each watcher receives
        // all three fields plus the confirm view and context.
        passengerName.addTextChangedListener(new FormFieldWatcher(passengerName, passengerCertNum, passengerPhone, confirm, context));
        passengerCertNum.addTextChangedListener(new FormInputWatcher(passengerName, passengerCertNum, passengerPhone, confirm, context));

        cancel.setOnClickListener(new DialogCancelClickListener(dialog));
        // The confirm handler receives the three fields, papers, the original friendInfo (null for
        // a new contact) and addContact.
        confirm.setOnClickListener(new AddFriendClickListener(passengerName, context, passengerCertNum, papers, passengerPhone, friendInfo, addContact));
        // The contact-import row's handler holds inputsCallback together with the phone and name
        // fields.
        getcontact.setOnClickListener(new InputSubmitClickListener(inputsCallback, passengerPhone, passengerName));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(displayMetrics);
        lp.width = (int) displayMetrics.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        // dialogAnim sets the window's enter and exit animations for the sheet.
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //选择证件类型对话框
    public static Dialog showTicketTypeDialog(Context context, String value, final ProgressListener okDialogListener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        // The options are the same arr_papers entries the passenger forms use, so picker position
        // i corresponds to certificate code i + 1 in those forms.
        final String papers[] = context.getResources().getStringArray(R.array.arr_papers);
        dialog.setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_type, null);
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.tv_01);
        title.setText("请选择证件类型");
        NoScorllListView lv = (NoScorllListView) view.findViewById(R.id.lv_ticket);// 和票种选择共用布局
        SpinnerOptionAdapter adapter = new SpinnerOptionAdapter(context, papers);
        lv.setAdapter(adapter);
        for (int i = 0; i < papers.length; i++) {
            // value is compared with each label, so it must not be null; the first equal label
            // becomes the selected row, and if none matches no row is marked.
            if (value.equals(papers[i])) {
                adapter.setSelectedIndex(i);
                // notifyDataSetChanged makes the list redraw with the new selection before the
                // dialog shows.
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // The item listener receives the adapter, the caller's listener and the dialog.
        lv.setOnItemClickListener(new DialogItemPickListener(adapter, okDialogListener, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        // Three quarters of the screen width, e.g. 1080 px gives 810 px.
        lp.width = DeviceUtils.getScreenWidth(context) * 3 / 4;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //选择票类型对话框
    public static Dialog showPriceTypeDialog(Context context, String value, List<PriceInfo> list, final ProgressListener okDialogListener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        // Same layout and flow as the certificate picker, but the rows are ticket types from the
        // caller's PriceInfo list.
        dialog.setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_type, null);
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.tv_01);
        title.setText("请选择票种");

        NoScorllListView lv = (NoScorllListView) view.findViewById(R.id.lv_ticket);
        PriceSpinnerAdapter adapter = new PriceSpinnerAdapter(context, list);
        lv.setAdapter(adapter);

        // Matching uses getTckTypeName, so value must be a type name and not an index; both list
        // and value must be non-null.
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.get(i).getTckTypeName())) {
                adapter.setSelectedIndex(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        lv.setOnItemClickListener(new DialogItemPickListenerB(adapter, okDialogListener, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        lp.width = DeviceUtils.getScreenWidth(context) * 3 / 4;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    //添加乘客信息对话框
    public static Dialog showAddContactByTypeDialog(Context context, List<PriceInfo> list, final ContactInfoCallback
            addContact) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_contact, null);
        dialog.setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        EditText passengerName = (EditText) view.findViewById(R.id.edt_name);
        EditText passengerCertNum = (EditText) view.findViewById(R.id.edt_id_card);
        TextView passengerCertType = (TextView) view.findViewById(R.id.tv_id_card);
        TextView passengerTicketType = (TextView) view.findViewById(R.id.tv_ticket_type);
        EditText passengerPhone = (EditText) view.findViewById(R.id.edt_phone);
        LinearLayout ll_papter = (LinearLayout) view.findViewById(R.id.ll_papers_arrow_down);
        // The first price entry is the default ticket type, so list must hold at least one entry;
        // selectedTicketIndex is reset to 0 to match it.
        passengerTicketType.setText(list.get(0).getTckTypeName());
        selectedTicketIndex = 0;
        // The certificate type restarts at "1" on every call and is shown through the same 1-based
        // lookup as the friend form.
        defaultCertType = "1";
        final String papers[] = context.getResources().getStringArray(R.array.arr_papers);
        passengerCertType.setText(papers[Integer.parseInt(defaultCertType) - 1]);
        // Set before the clickable state, which setOnClickListener would turn back on.
        passengerTicketType.setOnClickListener(new PriceTypeClick(context, passengerTicketType, list));
        if (list != null) {
            // With a single ticket type there is nothing to choose, so the row is made
            // unclickable; two or more types leave it clickable.
            if (list.size() < 2) {
                passengerTicketType.setClickable(false);
            } else {
                passengerTicketType.setClickable(true);
            }
        }
        ll_papter.setOnClickListener(new SelectionClickListener(context, passengerCertType, papers));
        // Unlike the friend form, all three fields, phone included, get a watcher here, each
        // holding every field and the confirm view.
        passengerName.addTextChangedListener(new IdentityFormTextWatcher(passengerName, passengerCertNum, passengerPhone, confirm, context));
        passengerCertNum.addTextChangedListener(new PhoneFormTextWatcher(passengerName, passengerCertNum, passengerPhone, confirm, context));
        passengerPhone.addTextChangedListener(new EnableSubmitWatcher(passengerName, passengerCertNum, passengerPhone, confirm, context));

        cancel.setOnClickListener(new DismissDialogClick(dialog));
        // The submit handler receives the price list in addition to the form fields, papers and
        // addContact.
        confirm.setOnClickListener(new ContactSubmitListener(passengerName, context, passengerCertNum, papers, passengerPhone, list, addContact));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    public static void fillContactPrice(List<PriceInfo> list, ContactInfo contactInfo, int which) {
        // Copies the type name and price of entry which onto the contact; which must be a valid
        // index into list, e.g. 0 for the default type the passenger form shows.
        PriceInfo priceInfo = list.get(which);
        contactInfo.setTckType(priceInfo.getTckTypeName());
        contactInfo.setDiscountPrice(priceInfo.getPrice());
    }


    //选择乘车人
    public static Dialog showContactListDialog(Context context, List<ContactInfo> list, final IntCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_list, null);
        dialog.setContentView(view);
        ListView lv = (ListView) view.findViewById(R.id.lv_contact);

        ContactListAdapter2 adapter = new ContactListAdapter2(list, context);
        lv.setAdapter(adapter);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView confirm = (TextView) view.findViewById(R.id.confirm);
        // Confirm starts invisible; the row click listener receives it together with the adapter.
        confirm.setVisibility(View.INVISIBLE);
        cancel.setOnClickListener(new CancelDialogClick(dialog));
        // The confirm handler receives the adapter along with the callback and the dialog.
        confirm.setOnClickListener(new CancelDialogSelectClick(dialog, callback, adapter));

        lv.setOnItemClickListener(new SpinnerSelectVisibility(adapter, confirm));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //发车时间选项，未指定时间时选中第一项
    public static List<TextInfo> buildSendTimeOptions(Context context, String sendTime) {
        // One TextInfo is built per entry of R.array.sendTime, in array order.
        String[] times = context.getResources().getStringArray(R.array.sendTime);
        List<TextInfo> list = new ArrayList<TextInfo>();
        for (int i = 0; i < times.length; i++) {
            TextInfo info = new TextInfo();
            // An empty sendTime selects only the first option.
            if (i == 0 && StringUtils.isEmpty(sendTime)) {
                info.setSelected(true);
            } else if (sendTime.contains(times[i])) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            info.setName(times[i]);
            list.add(info);
        }
        return list;
    }

    //选择行程高级筛选对话框
    public static Dialog showShiftFilterDialog(Context context, FilterInfo
            filterInfo, List<StationInfo> stationInfos, List<Company> companys, final FilterInfoCallback callback) {

        // Time options come from the shared helper, so their selection follows the same substring
        // rule.
        List<TextInfo> timeOptions = buildSendTimeOptions(context, filterInfo.getSendTime());

        List<TextInfo> companyOptions = new ArrayList<TextInfo>();
        List<TextInfo> stationOptions = new ArrayList<TextInfo>();

        // stationIds holds each station's id in stationInfos order, which matches stationOptions
        // until the extra entry is inserted at the front.
        List stationIds = new ArrayList();//车站Id
        List companyNames = new ArrayList();//公司名称

        for (int i = 0; i < stationInfos.size(); i++) {
            String stationId = stationInfos.get(i).getStationId();
            stationIds.add(stationId);//车站id
            TextInfo info = new TextInfo();
            info.setName(stationInfos.get(i).getStationName());
            // Selection is by exact match against the parts of the comma-joined id string; company
            // names below are matched the same way.
            if (Arrays.asList(filterInfo.getStationIds().split(",")).contains(stationId)) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            stationOptions.add(info);
        }

        for (int i = 0; i < companys.size(); i++) {
            // companyNames tracks companyOptions by position in the same way.
            companyNames.add(companys.get(i).companyName);//公司
            TextInfo info = new TextInfo();
            info.setName(companys.get(i).companyName);
            if (Arrays.asList(filterInfo.getCompanyName().split(",")).contains(companys.get(i).companyName)) {//公司
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            companyOptions.add(info);
        }


        // The stored preference is the inverse of the flag: "1" writes false and any other value
        // writes true; the flag must not be null.
        if (filterInfo.getShowRemainOnly().equals("1")) {//仅显示有票
            AppPrefs.getInstance().setShowRemainOnly(false);
        } else {
            AppPrefs.getInstance().setShowRemainOnly(true);
        }

        // The expressway flag is stored with the same inverted mapping.
        if (filterInfo.getIsExpressway().equals("1")) {//高速路
            AppPrefs.getInstance().setExpressway(false);
        } else {
            AppPrefs.getInstance().setExpressway(true);
        }

        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shift_filter, null);
        dialog.setContentView(view);

        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancel);//取消
        TextView tv_reset = (TextView) view.findViewById(R.id.tv_rset);//重置
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);//确定
        TicketSwitchButton sw_onlyShowRemain = (TicketSwitchButton) view.findViewById(R.id.switchButton);//开关
        ExpresswaySwitchButton sb_highSpeed = (ExpresswaySwitchButton) view.findViewById(R.id.sb_highSpeed);//高速开关
        TextView tv_sendTime = (TextView) view.findViewById(R.id.tv_sendTime);//发车时间选择个数
        LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);//发车时间布局
        NoScorllListView lv_time = (NoScorllListView) view.findViewById(R.id.lv_time);//发车时间列表
        RelativeLayout rl_sendTime = (RelativeLayout) view.findViewById(R.id.rl_sendTime);//点击出现的发车布局
        TextView tv_stationName = (TextView) view.findViewById(R.id.tv_stationName);//发车车站选择个数
        LinearLayout ll_stationName = (LinearLayout) view.findViewById(R.id.ll_stationName);//发车车站布局
        NoScorllListView lv_stationName = (NoScorllListView) view.findViewById(R.id.lv_stationName);//具体车站
        RelativeLayout rl_stationName = (RelativeLayout) view.findViewById(R.id.rl_stationName);//点击出现的车站选择布局
        TextView tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);//发车公司选择个数
        LinearLayout ll_companyName = (LinearLayout) view.findViewById(R.id.ll_companyName);//发车公司布局
        NoScorllListView lv_companyName = (NoScorllListView) view.findViewById(R.id.lv_companyName);//具体公司
        RelativeLayout rl_companyName = (RelativeLayout) view.findViewById(R.id.rl_companyName);//点击出现的公司布局

        //适配器
        SendTimeAdapter timeAdapter = new SendTimeAdapter(timeOptions, context, true);
        lv_time.setAdapter(timeAdapter);

        // The header shows "不限" when no time is chosen, otherwise the count of comma-separated
        // parts, e.g. "a,b" shows "已选择2项".
        if (StringUtils.isEmpty(filterInfo.getSendTime())) {
            tv_sendTime.setText("不限");
        } else {
            tv_sendTime.setText("已选择" + filterInfo.getSendTime().split(",").length + "项");
        }

        TextInfo adtion = new TextInfo();
        adtion.setName("不限");
        // The leading "不限" entry is selected only when no station is filtered; otherwise its
        // selected state is whatever a new TextInfo starts with.
        if (StringUtils.isEmpty(filterInfo.getStationIds())) {
            adtion.setSelected(true);
            tv_stationName.setText("不限");
        } else {
            tv_stationName.setText("已选择" + filterInfo.getStationIds().split(",").length + "项");
        }

        // Inserting at index 0 shifts the station rows by one: list position p maps to
        // stationIds.get(p - 1), and position 0 is the unrestricted entry.
        stationOptions.add(0, adtion);
        SendTimeAdapter stationAdapter = new SendTimeAdapter(stationOptions, context, false);
        lv_stationName.setAdapter(stationAdapter);

        TextInfo adtion2 = new TextInfo();
        adtion2.setName("不限");
        if (StringUtils.isEmpty(filterInfo.getCompanyName())) {
            adtion2.setSelected(true);
            tv_companyName.setText("不限");
        } else {
            tv_companyName.setText("已选择" + filterInfo.getCompanyName().split(",").length + "项");
        }

        // The company list gets the same leading entry, so position p maps to companyNames.get(p -
        // 1).
        companyOptions.add(0, adtion2);
        SendTimeAdapter companyAdapter = new SendTimeAdapter(companyOptions, context, false);
        lv_companyName.setAdapter(companyAdapter);

        //取消
        btn_cancle.setOnClickListener(new DismissDialogClickListener(dialog));
        //重置
        tv_reset.setOnClickListener(new ResetFilterClickListener(sb_highSpeed, sw_onlyShowRemain, filterInfo, timeOptions, tv_sendTime
                , timeAdapter, stationOptions, tv_stationName, stationAdapter
                , companyOptions, tv_companyName, companyAdapter));
        //确定
        btn_confirm.setOnClickListener(new FilterConfirmClickListener(dialog, callback, filterInfo));
        //只显示有票的
        sw_onlyShowRemain.setOnChangeListener(new TicketSwitchFilterListener(filterInfo));
        //是全为高速的
        sb_highSpeed.setOnChangeListener(new ExpresswaySwitchFilterListener(filterInfo));
        //时间列表点击
        lv_time.setOnItemClickListener(new SendTimeFilterItemClickListener(timeOptions, tv_sendTime
                , filterInfo, ll_time, timeAdapter));
        //选择车站点击
        lv_stationName.setOnItemClickListener(new StationFilterItemClickListener(stationOptions
                , tv_stationName, filterInfo, ll_stationName, stationIds, stationAdapter));
        //选择公司列表点击
        lv_companyName.setOnItemClickListener(new CompanyFilterItemClickListener(companyOptions, tv_companyName, filterInfo
                , ll_companyName, companyNames, companyAdapter));
        //展示发车时间的布局点击,把其它关闭
        rl_sendTime.setOnClickListener(new SendTimePanelToggleListener(ll_stationName, ll_companyName, ll_time));
        //展示选择车站的布局点击,把其它关闭
        rl_stationName.setOnClickListener(new StationPanelToggleListener(ll_companyName, ll_time, ll_stationName));
        //展示选择公司的布局点击,把其余的关闭
        rl_companyName.setOnClickListener(new CompanyPanelToggleListener(ll_time, ll_stationName, ll_companyName));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d2 = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d2);
        lp.width = (int) d2.widthPixels;
        // Height is half the display, e.g. 1920 px gives 960 px.
        lp.height = d2.heightPixels / 2;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);

        // This overrides the setCancelable(false) made at creation, so the back key can cancel the
        // shown filter.
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }


    //选择改签发车时间对话框
    public static Dialog showChangeTimeDialog(Context context, BusShiftInfo info, List<ChangeTimeInfo> list, final
    ChangeTimeInfoCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_time, null);
        dialog.setContentView(view);
        GridView gv = (GridView) view.findViewById(R.id.gv_times);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_time);

        // A fully transparent ColorDrawable replaces the grid's selector, so pressed cells show no
        // system highlight.
        gv.setSelector(new ColorDrawable(0));
        ChangeTimeAdapter timeAdapter = new ChangeTimeAdapter(context, info, list);
        gv.setAdapter(timeAdapter);

        cancel.setOnClickListener(new CancelDialogClickB(dialog));
        // The confirm handler receives the adapter, the context, the callback and the dialog.
        confirm.setOnClickListener(new ConfirmDepartTimeClick(timeAdapter, context, callback, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);

        // Enabling cancel on outside touch also makes an Android Dialog cancelable, so the earlier
        // setCancelable(false) no longer holds once this runs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    //显示取消订单确认框
    public static Dialog showCancelTicketDialog(final Context context, final OnStringActionListener listener, final String value) {
        // Cancelable keeps its default here, so the back key can close this dialog.
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_ticket, null);
        dialog.setContentView(view);

        Button btnMe = (Button) view.findViewById(R.id.btn_me);
        Button btnAll = (Button) view.findViewById(R.id.btn_all);
        //添加关闭弹窗的点击事件
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.ib_close);
        iv_close.setOnClickListener(new DismissDialogPressC(dialog));

        // Only btnAll's handler receives listener and value; btnMe's handler, like the close
        // icon's, is built from the dialog alone.
        btnAll.setOnClickListener(new DelegateActionDismissClick(listener, value, dialog));
        btnMe.setOnClickListener(new DismissDialogPressD(dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // Four fifths of the screen width, e.g. 1080 px gives 864 px.
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示已抢票成员选择框
    public static Dialog showHasTicketDialog(final Context context, final OnItemActionListener listener, final String value) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_has_ticket, null);
        dialog.setContentView(view);

        Button btnMe = (Button) view.findViewById(R.id.btn_me);
        Button btnAll = (Button) view.findViewById(R.id.btn_all);
        //添加关闭弹窗的点击事件
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.ib_close);
        // Both action buttons below receive listener, value and dialog, each through its own
        // handler class, while the close icon gets the dialog alone.
        iv_close.setOnClickListener(new DialogDismissClickListener3(dialog));
        //根据需要传值
        btnAll.setOnClickListener(new DialogItemClickListener(listener, value, dialog));
        //根据需要传值
        btnMe.setOnClickListener(new DialogSecondItemClickListener(listener, value, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示抢票成员选择框
    public static Dialog showGetTicketDialog(final Context context, final OnShiftActionListener listener, final BusShiftInfo shift) {

        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_get_ticket2, null);
        Button rl_me = (Button) view.findViewById(R.id.btn_me);
        dialog.setContentView(view);
        Button btnMe = (Button) view.findViewById(R.id.btn_me);
        Button btnAll = (Button) view.findViewById(R.id.btn_all);
        //添加关闭弹窗的点击事件
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.ib_close);
        // Both action buttons below receive listener, shift and dialog through different handler
        // classes; the close icon gets the dialog alone.
        iv_close.setOnClickListener(new DismissDialogPressG(dialog));
        //根据需要传值
        btnAll.setOnClickListener(new ShiftDetailClick(listener, shift, dialog));
        //仅自己，根据shift传值
        btnMe.setOnClickListener(new ShiftActionClick(listener, shift, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示未查到车票确认框
    public static Dialog showNoTicketDialog(Context context, final OnViewClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        // Not cancelable; both the close icon and the main button receive the listener together
        // with the dialog.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_ticket, null);
        dialog.setContentView(view);
        Button all = (Button) view.findViewById(R.id.btn_all);
        //添加关闭弹窗的点击事件
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.ib_close);
        iv_close.setOnClickListener(new DelegateViewDismissClick(listener, dialog));

        all.setOnClickListener(new DelegateViewDismissClickB(listener, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示放弃抢票的提示框
    public static Dialog showRobTicketGiveupDialog(final Context context, final OnConfirmClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rob_ticket_giveup, null);
        dialog.setContentView(view);

        Button btnMe = (Button) view.findViewById(R.id.btn_me);
        Button btnAll = (Button) view.findViewById(R.id.btn_all);
        //添加关闭弹窗的点击事件
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.ib_close);
        // Only btnAll's handler receives the listener; the close icon and btnMe get the dialog
        // alone.
        iv_close.setOnClickListener(new DismissDialogPressH(dialog));

        btnAll.setOnClickListener(new DelegateViewDismissClickC(listener, dialog));
        btnMe.setOnClickListener(new DialogDismissClickListener(dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示退出抢票确认框
    public static Dialog showRobTicketQuitDialog(final Context context, final OnConfirmClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rob_ticket_quit, null);
        dialog.setContentView(view);

        Button btnMe = (Button) view.findViewById(R.id.btn_me);
        Button btnAll = (Button) view.findViewById(R.id.btn_all);
        //添加关闭弹窗的点击事件
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.ib_close);
        // As in the give-up dialog, only btnAll's handler receives the listener.
        iv_close.setOnClickListener(new DialogCloseClickListener(dialog));
        //设置两个按钮的点击事件
        btnAll.setOnClickListener(new ConfirmDialogClickListener2(listener, dialog));
        btnMe.setOnClickListener(new DialogDismissClickListener2(dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static Dialog showExitConfirmDialog(Context context, final OnConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_is_exit, null);
        dialog.setContentView(view);

        Button btnDialogNoExit = (Button) view.findViewById(R.id.btn_no_exit);
        Button btnDialogYesExit = (Button) view.findViewById(R.id.btn_yes_exit);

        btnDialogNoExit.setOnClickListener(new DialogDismissClickListener5(dialog));

        // Only the yes button's handler receives the listener; the no button's is built from the
        // dialog alone.
        btnDialogYesExit.setOnClickListener(new DismissCallbackListener(dialog, listener));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示抢票时间段
    public static Dialog showRobChangeTimeDialog(Context context, final TimeSlot start, final TimeSlot end, PairSelectCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rob_change_timebucket, null);
        dialog.setContentView(view);
        int endIndex = 0;
        // The indexes are copied into local ints now, so the cancel handler gets the values from
        // when the dialog opened, whatever later happens to start.index and end.index.
        int startIndex = start.index;
        endIndex = end.index;
        View cancel = view.findViewById(R.id.cancel);
        // The view with id cancel gets both TimeSlot objects, the copied indexes, the callback and
        // the dialog.
        cancel.setOnClickListener(new ApplyRangeClick(start, startIndex, end, endIndex, callback, dialog));

        RangeSeekbar seekbar = (RangeSeekbar) view.findViewById(R.id.seekbar);
        // Tick labels come from AppPrefs.TIME_SLOTS, and start.index and end.index set the left
        // and right cursor positions among them.
        seekbar.setTextMarks(AppPrefs.TIME_SLOTS);

        seekbar.setLeftSelection(start.index);
        seekbar.setRightSelection(end.index);

        TextView startTime = (TextView) view.findViewById(R.id.tv_left);
        TextView endTime = (TextView) view.findViewById(R.id.tv_right);
        // The labels show each slot's time text as given; the cursor listener receives both labels
        // and both slots.
        startTime.setText(start.time);
        endTime.setText(end.time);

        seekbar.setOnCursorChangeListener(new RangeSelectCallback(endTime, end, callback, start, startTime));

        View reset = view.findViewById(R.id.tv_reset);
        // The reset handler receives both slots, the seekbar and both labels.
        reset.setOnClickListener(new ResetRangeClick(start, end, seekbar, startTime, endTime));

        View confirm = view.findViewById(R.id.confirm_time);
        // Confirm receives the callback, both slots and the dialog.
        confirm.setOnClickListener(new ApplyRangeDismissClick(callback, start, end, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        // Outside touches do not cancel, and with setCancelable(false) the back key does not
        // either.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    //显示抢票车站选择框
    public static Dialog showRobStationDialog(Context context, List<RobStationInfo> list, final StationInfoCallback
            callback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rob_change_station, null);
        // The lookup runs on the inflated view, so it works before setContentView is called.
        TextView confirmTime = (TextView) view.findViewById(R.id.confirm_time);
        dialog.setContentView(view);
        NoScorllListView lv_item = (NoScorllListView) view.findViewById(R.id.nslv_stations);
        RobStationAdapter adapter = new RobStationAdapter(list, context);
        lv_item.setAdapter(adapter);
        // Row clicks and the reset view each receive the list, the adapter and confirmTime.
        lv_item.setOnItemClickListener(new ItemClickSelectAll(list, adapter, confirmTime)); //选择其中一个的listner

        View reset = view.findViewById(R.id.tv_reset);
        reset.setOnClickListener(new SelectAllClick(list, adapter, confirmTime));

        View cancel = view.findViewById(R.id.cancel);
        // The view with id cancel receives the list, callback and dialog; the confirm_time view's
        // handler gets only the callback and the dialog.
        cancel.setOnClickListener(new ConfirmSelectionClick(list, callback, dialog));

        confirmTime.setOnClickListener(new ClearDismissClick(callback, dialog));


        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    //选择要改签的车票
    public static Dialog showChangeShiftDialog(Context context, OrderInfoResponseBean info,
                                               final ContactListCallback contactListCallback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_shift, null);
        dialog.setContentView(view);

        ListView lv = (ListView) view.findViewById(R.id.lv_gq_ticket_details);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_time);
        // The adapter is given the confirm view along with the order info.
        ChangeShiftAdapter2 adapter = new ChangeShiftAdapter2(context, info, confirm);
        lv.setAdapter(adapter);
        cancel.setOnClickListener(new DismissDialogClick(dialog));
        // The confirm handler receives the callback, the adapter and the dialog.
        confirm.setOnClickListener(new CancelWithSelectionListener(contactListCallback, adapter, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        // As in the change-time sheet, allowing outside-touch cancel makes the dialog cancelable
        // despite the earlier setCancelable(false).
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    //选择要退的车票
    public static Dialog showRefundDialog(Context context, OrderInfoResponseBean orderInfoBean,
                                          final ContactListViewCallback contactListCallback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_refund, null);
        dialog.setContentView(view);

        ListView lv = (ListView) view.findViewById(R.id.lv_gq_ticket_details);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_time);
        TextView ll_tuipiaoshouxufei = (TextView) view.findViewById(R.id.tv_tuipiaoshouxufei);
        LinearLayout ll_shouxufei = (LinearLayout) view.findViewById(R.id.ll_tuipiaoshouxufei);
        LinearLayout ll_youhuiquan = (LinearLayout) view.findViewById(R.id.ll_tuipiaoyouhuiquan);
        // The refund adapter receives the order, the callback, the tv_tuipiaoshouxufei text, the
        // ll_tuipiaoshouxufei and ll_tuipiaoyouhuiquan rows and the confirm view.
        ChangeShiftAdapter adapter = new ChangeShiftAdapter(context, orderInfoBean, contactListCallback, ll_tuipiaoshouxufei, ll_shouxufei, ll_youhuiquan, confirm);
        lv.setAdapter(adapter);
        cancel.setOnClickListener(new DialogCancelClickListener2(dialog));
        confirm.setOnClickListener(new CancelWithSelectionListener2(contactListCallback, adapter, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        // Outside-touch cancel again turns cancelable back on.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static Dialog showBuyTicketInformDialog(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.buyTicketInform);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_ticket_inform, null);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        TextView buttonOk = (TextView) view.findViewById(R.id.btn_confirm);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // message is parsed as HTML, so tags in it render as formatting; a null message leaves the
        // layout's own text.
        if (message != null) {
            content.setText(Html.fromHtml(message));
        }
        // The title is set even when null, which leaves the view empty.
        tv_title.setText(title);
        buttonOk.setOnClickListener(new CancelDialogClickListener(dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // 5/5 and 4/4 keep the full screen width and height.
        lp.width = DeviceUtils.getScreenWidth(context) * 5 / 5;
        lp.height = DeviceUtils.getScreenHeight(context) * 4 / 4;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    public static Dialog showGiveupTicketDialog(final Context context, final OnStringActionListener listener, final String value) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_giveup_ticket, null);
        dialog.setContentView(view);

        Button btnMe = (Button) view.findViewById(R.id.btn_me);
        Button btnAll = (Button) view.findViewById(R.id.btn_all);
        //添加关闭弹窗的点击事件
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.ib_close);
        // Only btnAll's handler receives listener and value; the close icon and btnMe get the
        // dialog alone.
        iv_close.setOnClickListener(new DismissDialogPressE(dialog));
        //根据需要传值
        btnAll.setOnClickListener(new DelegateActionDismissClickB(listener, value, dialog));
        //仅自己
        btnMe.setOnClickListener(new DismissDialogPressF(dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    public static Dialog showShareDialog(boolean qq, Context context, final QuadActionCallback shareUtilsCallback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);

        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        ImageView iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
        ImageView iv_weixin_pyq = (ImageView) view.findViewById(R.id.iv_weixin_pyq);
        ImageView iv_qqFriend = (ImageView) view.findViewById(R.id.iv_qqFriend);
        ImageView iv_qqZone = (ImageView) view.findViewById(R.id.iv_qqZone);
        ViewGroup ll_qqZone_container = (ViewGroup) view.findViewById(R.id.ll_qqZone_container);
        ViewGroup ll_qq_container = (ViewGroup) view.findViewById(R.id.ll_qq_container);
        // When qq is true both QQ targets become INVISIBLE rather than GONE, so they keep their
        // space and the WeChat icons stay in place.
        if (qq) {
            ll_qqZone_container.setVisibility(View.INVISIBLE);
            ll_qq_container.setVisibility(View.INVISIBLE);
        } else {
            ll_qq_container.setVisibility(View.VISIBLE);
            ll_qqZone_container.setVisibility(View.VISIBLE);
        }

        btn_cancel.setOnClickListener(new DismissDialogHandler(dialog));
        // Each of the four share icons has its own handler class over the same callback.
        iv_qqFriend.setOnClickListener(new InvokeUtilsDClick(shareUtilsCallback));
        iv_qqZone.setOnClickListener(new InvokeUtilsCClick(shareUtilsCallback));
        iv_weixin.setOnClickListener(new InvokeUtilsBClick(shareUtilsCallback));
        iv_weixin_pyq.setOnClickListener(new InvokeUtilsAClick(shareUtilsCallback));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display disp = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        disp.getMetrics(d);
        lp.width = (int) d.widthPixels;
        // Height is a third of the display, e.g. 1920 px gives 640 px.
        lp.height = d.heightPixels / 3;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        // Overrides the setCancelable(false) above, so the back key can cancel the shown sheet.
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    //新分享效果
    public static Dialog showShareNewDialog(boolean qq, Context context, final QuadActionCallback shareUtilsCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        // Not cancelable; only the two WeChat rows and the cancel button get handlers in this
        // layout.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_new, null);
        dialog.setContentView(view);
        ViewGroup ll_wx_friend = (ViewGroup) view.findViewById(R.id.ll_wx_friend);
        ViewGroup ll_wx_pyq = (ViewGroup) view.findViewById(R.id.ll_wx_pyq);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new DismissDialogPressB(dialog));
        ll_wx_friend.setOnClickListener(new NullSafeInvokeBClick(shareUtilsCallback));
        ll_wx_pyq.setOnClickListener(new NullSafeInvokeAClick(shareUtilsCallback));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 3 / 4;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //自定义对话框(标题、内容、左右按钮文字和事件)
    public static Dialog showCustomDialog(Context context, String title, String message, String rightBtnText,
                                          String leftBtnText, boolean singleBtn, final OnDialogActionListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialogTranslucent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);
        TextView tvLeftButton = (TextView) view.findViewById(R.id.tv_left_btn);
        TextView tvRightButton = (TextView) view.findViewById(R.id.tv_right_btn);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvSingleButton = (TextView) view.findViewById(R.id.tv_single_btn);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        ViewGroup llSingleButtonContainer = (ViewGroup) view.findViewById(R.id.ll_single_btn_container);
        ViewGroup llDoubleButtonContainer = (ViewGroup) view.findViewById(R.id.ll_double_btn_container);

        // The close icon's handler needs only the dialog.
        ivClose.setOnClickListener(new DialogDismissClickListener6(dialog));
        // In single-button mode the lone button shows rightBtnText and leftBtnText goes unused;
        // otherwise the left and right texts fill the pair.
        if (singleBtn) {
            tvSingleButton.setText(rightBtnText);
            llDoubleButtonContainer.setVisibility(View.GONE);
            llSingleButtonContainer.setVisibility(View.VISIBLE);
        } else {
            llDoubleButtonContainer.setVisibility(View.VISIBLE);
            llSingleButtonContainer.setVisibility(View.GONE);

            tvLeftButton.setText(leftBtnText);
            tvRightButton.setText(rightBtnText);
        }
        // An empty message or title hides its view, and non-empty ones are set and made visible,
        // so the layout's starting visibility does not matter.
        if (StringUtils.isEmpty(message)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(message);
        }

        if (StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        // All three button handlers are attached in either mode, each with the listener and
        // dialog; buttons in the GONE container cannot be tapped.
        tvLeftButton.setOnClickListener(new ActionDialogClickListener(listener, dialog));
        tvRightButton.setOnClickListener(new SecondActionDialogClickListener(listener, dialog));
        tvSingleButton.setOnClickListener(new AltActionDialogClickListener(listener, dialog));

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 4 / 5;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //显示未关注提示框
    public static Dialog showUnfocusDialog(Context context, String value, final DismissCallback okDialogListener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unfocus, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.tv_dialogContent);
        Button btnOk = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        content.setText(value);

        // With no listener only the ok button shows; with one, the listener goes to the cancel
        // button's handler, not the ok button's.
        if (okDialogListener == null) {
            btnCancel.setVisibility(View.GONE);
            btnOk.setOnClickListener(new DismissDialogTap(dialog));
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new DismissDialogPress(dialog));
            btnCancel.setOnClickListener(new DismissDialogAndRunCallback(dialog, okDialogListener));
        }
        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context) * 3 / 4;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    //车票详情
    public static Dialog showTicketDetailsDialog(Context context, Discount discount, final Map<String, UpMoreInfo> value) {
        final Dialog dialog = new Dialog(context, R.style.dialogBottomHint);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_details, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom at full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);

        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context);

        dialogWindow.setAttributes(lp);

        // Outside-touch cancel also makes the otherwise non-cancelable dialog cancelable.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    //退票、改签结果提示
    public static Dialog showLittleToastDialog(Context context, String value) {
        final Dialog dialog = new Dialog(context, R.style.dialogTranslucent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_little_toast, null);
        dialog.setContentView(view);

        // No window size is set, so the layout and the dialogTranslucent style decide it.
        ImageView part = (ImageView) view.findViewById(R.id.iv_icon_tuigai);
        TextView tvTuigai = (TextView) view.findViewById(R.id.tv_ituigai);

        // value must not be null, and only these four exact strings change the icon and text; any
        // other value shows the layout unchanged. Success text is opaque ARGB 0xffffcc00 and
        // failure text 0xffff4545.
        if (value.equals("退票成功")) {
            part.setBackground(context.getResources().getDrawable(R.drawable.tuigai_succ));
            tvTuigai.setTextColor(0xffffcc00);
            tvTuigai.setText("退票成功");
        } else if (value.equals("退票失败")) {
            part.setBackground(context.getResources().getDrawable(R.drawable.tuigai_fail));
            tvTuigai.setTextColor(0xffff4545);
            tvTuigai.setText("退票失败");
        } else if (value.equals("改签成功")) {
            part.setBackground(context.getResources().getDrawable(R.drawable.tuigai_succ));
            tvTuigai.setTextColor(0xffffcc00);
            tvTuigai.setText("改签成功");
        } else if (value.equals("改签失败")) {
            part.setBackground(context.getResources().getDrawable(R.drawable.tuigai_fail));
            tvTuigai.setTextColor(0xffff4545);
            tvTuigai.setText("改签失败");
        }

        dialog.show();
        // The notice is dismissed SHOW_MILLIS after show(), unless its window is gone by then.
        DismissDialogRunnable.dismissLater(dialog, view, DismissDialogRunnable.SHOW_MILLIS);
        return dialog;
    }

    //选择指定的票种
    public static Dialog showPreselectedTicketTypeDialog(Context context, String value, List<PriceInfo> list, final ProgressListener okDialogListener) {
        final Dialog dialog = new Dialog(context, R.style.dialogHint);
        dialog.setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_type, null);
        dialog.setContentView(view);
        NoScorllListView lv = (NoScorllListView) view.findViewById(R.id.lv_ticket);
        PriceSpinnerAdapter adapter = new PriceSpinnerAdapter(context, list);
        lv.setAdapter(adapter);
        //选中当前票种
        for (int i = 0; i < list.size(); i++) {
            // Unlike the plain ticket-type picker, a null or empty value is allowed here and
            // leaves every row unselected.
            if (!StringUtils.isEmpty(value)) {
                if (value.equals(list.get(i).getTckTypeName())) {
                    adapter.setSelectedIndex(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        //item点击
        lv.setOnItemClickListener(new DialogItemPickListenerC(adapter, okDialogListener, dialog));

        Window dialogWindow = dialog.getWindow();
        // This picker opens as a full-width bottom sheet and closes on an outside touch, which
        // also overrides setCancelable(false).
        dialogWindow.setGravity(Gravity.BOTTOM);
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


}
