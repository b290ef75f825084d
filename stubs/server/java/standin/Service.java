// Stand-in for the app's ticketing API server (not served by any registry): one service of the
// server (a service= name of the API host, or a path of the channel host).
package standin;

import com.google.gson.JsonElement;

public interface Service {

	/**
	 * Works out the answer's response member from the call and the store. Throw Refusal for an
	 * answer with is_success 0.
	 */
	JsonElement answer(Call call) throws Refusal;
}
