/*
 * Collects named values for one run in a map, seeded with a "state" entry of SUCCESS or ERROR, and
 * prints them as one JSON line on standard output. addParam returns the same result so calls
 * chain, and buildError adds a message and a fixed code.
 */
package pl.mibedex.colormixer.commons.main;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MainResult {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = -1;

    private Map<String,Object> params;
    private int state;


    public MainResult(int state){
        this.state = state;
        this.params = new HashMap<>();
        // The state name is stored as a param so it shows up in the JSON output.
        this.params.put("state", this.getStateName());
    }

    public static MainResult buildError(String message) {
        MainResult e = new MainResult(STATE_ERROR);
        e.addParam("message", message);
        e.addParam("code", "parser-result/error");

        return e;
    }

    public static void printError(String message) {
        buildError(message).print();
    }

    public MainResult addParam(String key, Object object) {
        this.params.put(key, object);

        return this;
    }

    public void addParams(Map<String,? extends Object> newParams) {
        newParams.keySet().forEach(key -> {
            // Keys equal to "state" in any letter case are skipped, so merging another map cannot
            // overwrite the state entry.
            if ("state".equalsIgnoreCase(key)) {
                return;
            }

            this.addParam(key, newParams.get(key));
        });
    }

    public Map<String,Object> getParams() {
        return params;
    }

    public int getState() {
        return state;
    }

    public void print() {
        System.out.println(this.toString());
    }

    public String getStateName() {
        if (state == STATE_SUCCESS) {
            return "SUCCESS";
        }

        if (state == STATE_ERROR) {
            return "ERROR";
        }

        // Any state other than the two constants gives null.
        return null;
    }

    /**
     * The params as JSON.
     */
    @Override
    public String toString() {
        // The key order in the output follows the HashMap and not the order in which params were
        // added.
        return new Gson().toJson(params);
    }
}
