// Stand-in for Google Play services' PendingResult-to-Task bridge: success (code 0 or less) completes
// the task with the converted value, any other status fails it.
package common;

import calls.PendingResultHolder;

import signin.ResultConverter;
import signin.SignInResult;

import tasks.TaskSource;

public final class ResultListener {
    private final TaskSource source;
    private final ResultConverter converter;

    public ResultListener(PendingResultHolder holder, TaskSource source, ResultConverter converter) {
        this.source = source;
        this.converter = converter;
    }

    public void onComplete(Object result) {
        SignInResult r = (SignInResult) result;
        if (r.status.getStatusCode() <= 0) {
            source.task.setResult(converter.convert(r));
        } else {
            source.task.setException(new Exception("Status " + r.status.getStatusCode() + ": " + r.status.message));
        }
    }
}
