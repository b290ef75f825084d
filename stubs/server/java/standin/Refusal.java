// Stand-in for the app's ticketing API server (not served by any registry): a refused call, answered
// with is_success 0, the error text and, if given, a response member.
package standin;

import com.google.gson.JsonElement;

public class Refusal extends Exception {

	private static final long serialVersionUID = 1L;

	public final JsonElement response;

	public Refusal(String error) {
		this(error, null);
	}

	public Refusal(String error, JsonElement response) {
		super(error);
		this.response = response;
	}
}
