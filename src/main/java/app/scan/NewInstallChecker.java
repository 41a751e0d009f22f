/*
 * Sends a prebuilt new-install warning notice, given at construction, through sendPush without
 * calling isAllowed.
 */
package app.scan;

public class NewInstallChecker extends PushChecker {
	private NewInstallDangerPushRule newInstall;
	
	public NewInstallChecker(NewInstallDangerPushRule newInstall) {
		this.newInstall = newInstall;
	}

	@Override
	public String checkName() {
		return "PUSH_NEW_INSTALL_DANGEROUS";
	}

	@Override
	public void doCheck() {
		sendPush(newInstall);
	}
}
