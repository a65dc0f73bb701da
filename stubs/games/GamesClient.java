// Stand-in for Play Games' client: records every call it is given (with the player) and answers
// the intent calls with their screen's intent, every other call with an empty success.
package games;

import android.content.Context;
import android.content.Intent;

import api.ApiClient;

import apicall.ApiCall;

import gamesauth.GamesAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tasks.TaskImpl;

public final class GamesClient extends ApiClient {
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    private final GamesAuth options;

    public GamesClient(Context context, GamesAuth options) {
        this.options = options;
    }

    @Override
    public TaskImpl doCall(int kind, ApiCall call) {
        calls.add(new Object[] {options.account.email, call.methodKey, call.action});
        TaskImpl task = new TaskImpl();
        task.setResult(call.action instanceof String ? new Intent((String) call.action) : null);
        return task;
    }
}
