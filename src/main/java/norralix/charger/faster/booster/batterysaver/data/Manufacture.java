package norralix.charger.faster.booster.batterysaver.data;

import java.util.ArrayList;

/**
 * Holds a yearname and its list of MakedataModel entries.
 */
public class Manufacture {
	private String yearname;
	private ArrayList<MakedataModel> model = new ArrayList<MakedataModel>();
	
	public Manufacture() {
	}

	/**
	 * @return the yearname
	 */
	public String getYearname() {
		
		return yearname;
	}

	/**
	 * @param yearname the yearname to set
	 */
	public void setYearname(String yearname) {
		this.yearname = yearname;
	}
	/**
	 * @return the model
	 */
	public ArrayList<MakedataModel> getModel() {
		return model;
	}
	/**
	 * @param model the model to set
	 */
	public void setModel( ArrayList<MakedataModel> model) {
		// This stores the given list itself, so later changes by the caller show up through
		// getModel.
		this.model = model;
	}
}
