/*
 * Holds one running process for the CPU ranking built by ProcessScanner. Identity fields are
 * filled when the process is listed, prevTotalTime and prevProcessTime keep the first CPU-time
 * samples, and cpuUsage receives the percentage computed from a second sample. Equality depends on
 * the package name alone.
 */
package app.scan;

public final class ProcessInfo2 
{
	// 进程id
	int pid = -1;

	// 应用名称
	String appName = "";

	// 包名
	String packageName = "";

	// 进程CPU启动时间片
	long startTicks = 0;

	// 进程cpu占用率
	float cpuUsage = 0f;

	// 进程类型（系统进程或者用户进程）
	boolean isSystemProcess = false;

	// 是否正在运行
	boolean isRunning = false;

	// 最近一次检测的总时间
	public long prevTotalTime = 0;

	// 最近一次进程使用的总时间
	public long prevProcessTime = 0;

	// 是否被打了标记
	boolean flagged = false;

	public ProcessInfo2() {}
	
	@Override
	public boolean equals(Object o) 
	{
		if (o instanceof ProcessInfo2)
		{
			ProcessInfo2 tmp = (ProcessInfo2)o;
			// Entries for different pids of the same package are equal; a null argument fails the
			// instanceof test and gives false.
			return tmp.packageName.equals(this.packageName);
		}
		
		
		return false;
	}
	
	public float getCpuUsage() {
		return cpuUsage;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPid() {
		return pid;
	}
	
	public void setPrevProcessTime(long prevProcessTime) {
		this.prevProcessTime = prevProcessTime;
	}

	public void setPrevTotalTime(long pretTotalTime) {
		this.prevTotalTime = pretTotalTime;
	}
	
	public void setCpuUsage(float cpuUsage) 
	{
		this.cpuUsage = cpuUsage;
	}

	public void setAppName(String appName) 
	{
		this.appName = appName;
	}

	public void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}
	
	public void setPid(int pid) 
	{
		this.pid = pid;
	}
	
	@Override
	public String toString() 
	{
		return "packagename:"+packageName + "\n" + "Cpu:" +cpuUsage;
	}

}
