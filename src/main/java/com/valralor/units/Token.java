/*
 * Pairs a label with an Operation value as an Entry. The RealNumbers, Unit bounds and label are
 * fixed at construction; the value and index are set later.
 */
package com.valralor.units;

import com.valralor.angle.RealNumber;
import com.valralor.command.Operation;
import com.valralor.calc.state.Entry;

/**
 * A labelled entry holding a value.
 */
public class Token implements Entry {
    
    /**
     * Kept fixed so that saved Token instances still deserialize after the class is edited.
     */
    private static final long serialVersionUID = 5955801859209583441L;

    public final RealNumber key;
    
    public final Unit lowerBound;
    
    public final Unit upperBound;
    
    public final RealNumber tag;
    
    public final String label;

    /**
     * The constructor does not set this, so getValue returns null until setValue is called.
     */
    private Operation value;

    /**
     * Boxed and null until setIndex is called, so unboxing the result of getIndex before then
     * throws NullPointerException.
     */
    private Integer index;
    
    public Token(RealNumber key, Unit lowerBound, Unit upperBound, 
                     RealNumber tag, String label) {
        super();
        this.key = key;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.tag = tag;
        this.label = label;
    }
    
    @Override
    public String getLabel() {
        return label;
    }

    public void setValue(Operation operation) {
        this.value = operation;
    }
    
    @Override
    public void setIndex(Integer index) {
        this.index = index;        
    }
    
    public Integer getIndex() {
        return index;
    }

    @Override
    public Operation getValue() {
        return value;
    }
    
    
}
