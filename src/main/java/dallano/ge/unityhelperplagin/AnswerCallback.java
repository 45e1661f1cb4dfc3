/*
 * Declares a one-method callback that receives a single string value.
 */
package dallano.ge.unityhelperplagin;

interface AnswerCallback {
	
	public void Answer(String value);

}
