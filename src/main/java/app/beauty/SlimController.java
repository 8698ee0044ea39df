/*
 * Exposes one body-slim effect's seven parameters to a generic item UI by string name. The edit
 * map holds setters and the see map holds getters, both keyed by the same seven names. setValue
 * and getValue2 look a name up and delegate to the shared slimData, while apply passes that object
 * to the engine. Items and their rectangles come from the slim config.
 */
package app.beauty;

import app.bundle.ControlBundle;

import app.model.Item;
import app.model.Rect2;

import app.source.ItemSource;

import app.engine.FilterManager;

import app.effects.body.BodySlimEffect;

import app.config.SlimConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class SlimController extends ItemSource {
    public final FilterManager engine = FilterManager.create();
    /**
     * This one effect lives as long as the controller; every setter changes it in place, and apply
     * sends this same object.
     */
    public final BodySlimEffect slimData = new BodySlimEffect(new ControlBundle(SlimConfig.defaultBundle));
    /**
     * Double-brace initialization builds an anonymous HashMap subclass. A name must appear here to
     * be writable and in see to be readable.
     */
    public final HashMap<String,ValueSetter> edit = new HashMap<String,ValueSetter>() {{
        this.put("BodySlimStrength", (double value) -> setBodySlimStrength(value));
        this.put("LegSlimStrength", (double value) -> setLegSlimStrength(value));
        this.put("WaistSlimStrength", (double value) -> setWaistSlimStrength(value));
        this.put("ShoulderSlimStrength", (double value) -> setShoulderSlimStrength(value));
        this.put("HipSlimStrength", (double value) -> setHipSlimStrength(value));
        this.put("HeadSlim", (double value) -> setHeadSlim(value));
        this.put("LegSlim", (double value) -> setLegSlim(value));
    }};

    private void setBodySlimStrength(double value) {    //身体整体
        this.getSlimData().setBodySlimStrength(value);
    }
    private void setLegSlimStrength(double value) {     //腿部
        this.getSlimData().setLegSlimStrength(value);
    }
    private void setWaistSlimStrength(double value) {   //腰部
        this.getSlimData().setWaistSlimStrength(value);
    }
    private void setShoulderSlimStrength(double value) {    //肩部
        this.getSlimData().setShoulderSlimStrength(value);
    }
    private void setHipSlimStrength(double value) {     //胯部
        this.getSlimData().setHipSlimStrength(value);
    }
    private void setHeadSlim(double value) {    //头部
        this.getSlimData().setHeadSlim(value);
    }
    private void setLegSlim(double value) {     //瘦腿
        this.getSlimData().setLegSlim(value);
    }

    /**
     * Keys mirror those in edit, so each parameter can be read back by the name used to set it.
     */
    public HashMap<String,ValueGetter> see = new HashMap<String,ValueGetter>() {{
        this.put("BodySlimStrength", (ValueGetter)() -> getBodySlimStrength());
        this.put("LegSlimStrength", (ValueGetter)() -> getLegSlimStrength());
        this.put("WaistSlimStrength", (ValueGetter)() -> getWaistSlimStrength());
        this.put("ShoulderSlimStrength", (ValueGetter)() -> getShoulderSlimStrength());
        this.put("HipSlimStrength", (ValueGetter)() -> getHipSlimStrength());
        this.put("HeadSlim", (ValueGetter)() -> getHeadSlim());
        this.put("LegSlim", (ValueGetter)() -> getLegSlim());
    }};

    private double getBodySlimStrength() {return this.getSlimData().getBodySlimStrength();}
    private double getLegSlimStrength() { return this.getSlimData().getLegSlimStrength();}
    private double getWaistSlimStrength() { return this.getSlimData().getWaistSlimStrength();}
    private double getShoulderSlimStrength() { return this.getSlimData().getShoulderSlimStrength();}
    private double getHipSlimStrength() { return this.getSlimData().getHipSlimStrength();}
    private double getHeadSlim() { return this.getSlimData().getHeadSlim();}
    private double getLegSlim() { return this.getSlimData().getLegSlim();}



    @Override
    public void setLoading(boolean value){
        // The loading state is forwarded only when the engine has a target; otherwise the call has
        // no effect.
        if(engine.getTarget() !=null){
            engine.getTarget().setLoading(value);
        }
    }

    @Override
    public ArrayList<Item> getItems() {
        return SlimConfig.getItems();
    }

    @Override
    public HashMap<String,Rect2> getRectMap(){
        return SlimConfig.getRectMap();
    }

    @Override
    public double getValue2(String name) {
        // An unknown name returns 0, which cannot be told apart from a parameter set to 0.
        if (this.see.containsKey(name)){
            return see.get(name).getValue();
        }
        return 0;
    }

    @Override
    public void setValue(String name, double value){
        // An unknown name is ignored without error.
        if(this.edit.containsKey(name)){
            this.edit.get(name).set(value);
        }
    }

    /**
     * Setters alone do not push to the engine; this call hands over slimData.
     */
    public void apply(){
        engine.setData(this.slimData);
    }

    public final BodySlimEffect getSlimData() {
        return this.slimData;
    }
    /**
     * These functional interfaces type the lambdas stored in see and edit.
     */
    public interface ValueGetter { double getValue(); }
    public interface ValueSetter { void set(double value); }
}
