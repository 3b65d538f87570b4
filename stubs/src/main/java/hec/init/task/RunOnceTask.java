// Stand-in for the outside library class hec.init.task.RunOnceTask (not part of this project):
// the host's one-time start-up work is not here; this only logs that it ran.
package hec.init.task;

import java.util.logging.Logger;

public class RunOnceTask
{
	public RunOnceTask()
	{
		Logger.getLogger(RunOnceTask.class.getName()).info("Start-up task ran once after login");
	}
}
