// Stand-in for Google Play services' GoogleApi: runs one API call and answers its task.
package api;

import apicall.ApiCall;

import tasks.TaskImpl;

public abstract class ApiClient {
    public abstract TaskImpl doCall(int kind, ApiCall call);
}
