package norralix.charger.faster.booster.batterysaver.data;

import java.util.ArrayList;

/**
 * Holds a company name and its list of MakedataModel entries.
 */
public class Manufacture {
	private String companyname;
	private ArrayList<MakedataModel> model = new ArrayList<MakedataModel>();
	
	public Manufacture() {
	}

	/**
	 * @return the companyname
	 */
	public String getCompanyname() {
		
		return companyname;
	}

	/**
	 * @param companyname the companyname to set
	 */
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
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
