/*
 * Sends a prebuilt risk-found notice, given at construction, through sendPush without calling
 * isAllowed.
 */
package app.scan;

public class RiskChecker extends PushChecker {
	private RiskFoundPushRule risk;

	public RiskChecker(RiskFoundPushRule risk) {
		this.risk = risk;
	}

	@Override
	public String checkName() {
		return "PUSH_RISK_FOND";
	}

	@Override
	public void doCheck() {
		sendPush(risk);
	}
}
