package unnamed;

/** Holds the task a service is working on. */
public class TaskHolder {
    public Object task;

    public void setTask(Object task) {
        this.task = task;
    }
}
