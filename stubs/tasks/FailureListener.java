// Stand-in for Play services' OnFailureListener: told when a task fails.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
