/*
 * Fills the bank-card selection dialog's list, reading the cards, mode, selected card and activity
 * directly from the dialog it was built with. Each row is inflated fresh, and its views are stored
 * in the dialog's shared icon and name fields, so those fields refer to whichever row was built
 * last. In the first mode, a row shows its channel's bank icon and a tick on the selected card,
 * and a tap goes to BoundCardClickListener. In any other mode, a row shows an arrow and a channel
 * icon, and a tap goes to SkipCardClickListener.
 */
package com.garrefen.paysdk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.BankCards;

public class CardSelectAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return dialog.cards.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final BankCardSelectDialog dialog;

    public CardSelectAdapter(BankCardSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row with no parent.
        View view = View.inflate(dialog.activity, R.layout.item_selectcard,
                null);
        dialog.bankIcon = (ImageView) view
                .findViewById(R.id.bankcardselectok);
        dialog.bankName = (TextView) view.findViewById(R.id.selectbankcardname);
        dialog.bankName.setText(dialog.cards.get(position).getCardName() + " "
                + dialog.cards.get(position).getCardNo());
        dialog.selectIcon = (ImageView) view
                .findViewById(R.id.selectbankcardicon);
        if (dialog.mode == BankCardSelectDialog.TYPE_FIRST) {
            // The icon resource is looked up from the card's bind channel through BankCards.
            dialog.selectIcon
                    .setImageResource(BankCards.getBankIcon(dialog.cards.get(position).getBindChannel()));
            // Tick only the card that is currently selected
            if (TextUtils.equals(dialog.selectedCard.getBindingCardId(), dialog.cards.get(position)
                    .getBindingCardId())) {
                dialog.bankIcon.setVisibility(View.VISIBLE);
            } else {
                dialog.bankIcon.setVisibility(View.GONE);
            }
            view.setOnClickListener(new BoundCardClickListener(this, position));
        } else {
            dialog.bankIcon.setImageResource(R.drawable.skiparrow);
            dialog.bankIcon.setVisibility(View.VISIBLE);
            // Channel "0" is shown with the Alipay icon, all others with UnionPay
            if (TextUtils.equals("0", dialog.cards.get(position).getBindChannel())) {
                dialog.selectIcon
                        .setImageResource(R.drawable.alipay_icon);
            }else {
                dialog.selectIcon
                        .setImageResource(R.drawable.unionpay_icon);
            }
            // Replaces the name-plus-number text set above with the card name alone.
            dialog.bankName.setText(dialog.cards.get(position).getCardName());
            // Hides the divider under the last row only; with three cards, position 2 matches
            // because 2 + 1 == 3.
            if (getCount() == position + 1) {
                view.findViewById(R.id.selectcardbottomline)
                        .setVisibility(View.GONE);

            }
            view.setOnClickListener(new SkipCardClickListener(this, position));
        }
        return view;
    }
}
