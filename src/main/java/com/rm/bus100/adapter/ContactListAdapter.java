/*
 * Lists the passengers picked for a ticket, each with name, formatted ID number and ticket type,
 * plus a delete icon and, when several prices exist, a ticket type picker. Row actions do not
 * change the data here. The small listener classes built in getView pass the row position to the
 * shared IndexedViewCallback, which decides what happens.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.utils.IndexedViewCallback;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

public class ContactListAdapter extends BaseAdapter  {
  private List<ContactInfo> contacts;
  /**
   * Package-visible; the delete and ticket type listeners call it directly through this adapter.
   */
  IndexedViewCallback contactActions;
  private Context context;
  private LayoutInflater inflater;
  private List<PriceInfo> prices;

  public ContactListAdapter(List<ContactInfo> contacts, Context context, IndexedViewCallback contactActions, List<PriceInfo> pricess) {
    this.prices = pricess;
    this.context = context;
    this.contactActions = contactActions;
    this.contacts = contacts;
    inflater = LayoutInflater.from(this.context);
  }

  /**
   * Only stores the list; rows show the change after the caller triggers notifyDataSetChanged.
   */
  public void setPrices(List<PriceInfo> prices) {
    this.prices = prices;
  }

  @Override
  public int getCount() {
    return contacts.size();
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    ContactViewHolder3 holder = null;
    ContactInfo contactInfo = contacts.get(position);

    if(view == null){
      holder = new ContactViewHolder3();
      view = inflater.inflate(R.layout.item_contact, null);
      holder.nameText = (TextView) view.findViewById(R.id.tv_name);
      holder.idCardText = (TextView) view.findViewById(R.id.tv_idcard);
      holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_xialajiantou);
      holder.copyText = (TextView) view.findViewById(R.id.tv_copy);
      holder.ticketTypeText = (TextView) view.findViewById(R.id.tv_ticket_type);
      holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
      holder.arrowContainer = (LinearLayout) view.findViewById(R.id.ll_ticket_arrow_down_center);
      view.setTag(holder);
    }else{
      holder = (ContactViewHolder3) view.getTag();
    }

    holder.nameText.setText(contactInfo.getTckName());
    holder.idCardText.setText(StringUtils.formatCertNo(contactInfo.getCertNO()));

    // A new listener is made on each bind so a recycled row reports the position it now shows.
    holder.deleteIcon.setOnClickListener(new ContactDeleteClickListener(this, position));

    // The picker is offered only with two or more prices. With one or none, the arrow is hidden
    // but keeps its space and the container is made unclickable. The prices list must not be null.
    if (prices.size() > 1) {
      holder.arrowIcon.setVisibility(View.VISIBLE);
      holder.arrowContainer.setClickable(true);
      holder.arrowContainer.setOnClickListener(new ContactTypeClickListener(this, position, holder));
    } else {
      holder.arrowIcon.setVisibility(View.INVISIBLE);
      holder.arrowContainer.setClickable(false);
    }

    holder.ticketTypeText.setText(contacts.get(position).getTckType());
    return view;
  }
}
