/*
 * Pair of a label string and a value string, set in the constructor and read through getters.
 */
package air.com.llingo.entities;

public final class LabeledValue {

	String label;
	String value;
	
	public LabeledValue(String label, String value) {
		this.label = label;
		this.value = value;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final String getValue() {
		return value;
	}
	
}
