/*
 * Validates a contact form on click and, when every check passes, builds a ContactInfo and passes
 * it to the callback. Checks run in order: name, then certificate number, then mobile; the first
 * failure shows a toast and returns without calling the callback. The certificate type and
 * selected ticket index are read from static fields of TicketDialogs at click time, so they
 * reflect whatever was last stored there.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.ContactInfoCallback;
import com.rm.bus100.utils.IdCardUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

import java.util.List;

/** OnClickListener that validates the input fields (name, cert number, mobile
 *  phone), builds a ContactInfo object and delivers it via a callback. */
final class ContactSubmitListener implements View.OnClickListener {
    final EditText nameInput;
    final Context context;
    final EditText certInput;
    final String[] certTypeNames;
    final EditText mobileInput;
    final List contacts;
    final ContactInfoCallback submitCallback;

    ContactSubmitListener(
            EditText nameInput,
            Context context,
            EditText certInput,
            String[] certTypeNames,
            EditText mobileInput,
            List contacts,
            ContactInfoCallback submitCallback) {
        this.nameInput = nameInput;
        this.context = context;
        this.certInput = certInput;
        this.certTypeNames = certTypeNames;
        this.mobileInput = mobileInput;
        this.contacts = contacts;
        this.submitCallback = submitCallback;
    }

    @Override
    public void onClick(View v) {
        ContactInfo info = new ContactInfo();

        String name = nameInput.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast(context, "姓名不能为空");
            return;
        }
        if (StringUtils.containsNonChinese(name)) {
            ToastUtils.showToast(context, "姓名只能为汉字！");
            return;
        }
        info.setTckName(name);

        String certNo = certInput.getText().toString();
        if (StringUtils.isEmpty(certNo)) {
            // defaultCertType is a 1-based code that indexes certTypeNames, e.g. "2" selects
            // certTypeNames[1]; a non-numeric value makes parseInt throw.
            ToastUtils.showToast(context,
                    certTypeNames[Integer.parseInt(TicketDialogs.defaultCertType) - 1]
                            + "不能为空");
            return;
        }
        // Only certificate type "1" gets the ID-card validity check; any other type accepts any
        // non-empty number.
        if ("1".equals(TicketDialogs.defaultCertType)
                && !IdCardUtils.isValid(certNo)) {
            ToastUtils.showToast(context, "请输入有效的身份证号");
            return;
        }
        info.setCertNO(certNo);

        String mobile = mobileInput.getText().toString();
        // Mobile is optional: an empty field skips validation and leaves the mobile unset, while a
        // non-empty one must pass the format check.
        if (!StringUtils.isEmpty(mobile)) {
            if (!StringUtils.isMobileNumber(mobile)) {
                ToastUtils.showToast(context, "手机号格式不正确");
                return;
            }
            info.setTckMobile(mobile);
        }

        // The certificate type is set only after every check passes; pricing is then filled in
        // from the contacts list for the selected ticket before the callback receives the object.
        info.setCertType(TicketDialogs.defaultCertType);
        TicketDialogs.fillContactPrice(contacts, info, TicketDialogs.selectedTicketIndex);
        submitCallback.onContactSelected(info);
    }
}
