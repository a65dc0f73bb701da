// Stand-in for Google Play services' TaskCompletionSource: owns the task its producer completes.
package tasks;

public class TaskSource {
    public final TaskImpl task = new TaskImpl();
}
