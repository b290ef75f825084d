// Stand-in for the app's ticketing API server (not served by any registry): the refund of the old
// order list (fragment.MyOrderFragment): order/refund_tckinfo (the fee) and order/refund_tck (the
// refund) for the member's order (mId, orderId) and one ticket (seatNo, its first seat number), or,
// as the list's refund button sends no seatNo, every ticket of the order that can still be refunded.
// Both follow OrderServices' refund rules (order/refund_tck_all, order/refund_all_confirm) and state.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class OldOrderListServices {

	private OldOrderListServices() {
	}

	static void register(ApiServer server) {
		server.api("order/refund_tckinfo", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return refund(call, false);
			}
		});
		server.api("order/refund_tck", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return refund(call, true);
			}
		});
	}

	static JsonElement refund(Call call, boolean confirm) throws Refusal {
		String seatNos = call.param("seatNo", "");
		if (seatNos.isEmpty()) {
			synchronized (call.store) {
				JsonObject order = OrderServices.order(call.store, call.require("orderId", "缺少订单号"));
				StringBuilder all = new StringBuilder();
				if (order != null) {
					for (JsonObject ticket : OrderServices.tickets(order)) {
						if (OrderServices.canRefund(call.store, order, ticket)) {
							all.append(all.length() == 0 ? "" : ",").append(Store.text(ticket, "seatNO", ""));
						}
					}
				}
				seatNos = all.toString();
			}
		}
		Map<String, String> params = new LinkedHashMap<String, String>(call.params);
		params.put("seatNos", seatNos);
		return OrderServices.refund(new Call(call.host, call.name, call.method, params, call.store), confirm);
	}
}
