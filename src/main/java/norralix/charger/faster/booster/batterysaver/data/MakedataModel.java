package norralix.charger.faster.booster.batterysaver.data;

/**
 * One make (phone model name) and its battery data values.
 */
public class MakedataModel {

    private String makename;
    private String[] modelname;

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String[] getModelname() {
        return modelname;
    }

    public void setModelname(String[] modelname) {
        this.modelname = modelname;
    }
}
