// Stand-in for MoEngage (com.moengage.core.executor.TaskResult): what an SDK task yields.
package com.moengage.core.executor;

public class TaskResult {
}
