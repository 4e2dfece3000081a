/*
 * Describes what a search method accepts for one field. It holds the field, the allowed operators,
 * an obligatority code and a multiplicity code, and static helpers turn the two codes into short
 * labels. All four values are fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.io.Serializable;
import java.util.List;

/**
 * What a search method accepts for one field: the operators a condition on it may use, whether a
 * condition is optional or obligatory, and whether one value or any number of values may be given.
 */
public class SearchMethodCapacityVO implements Serializable {

    protected static final long serialVersionUID = -5601327844125603491L;

    /**
     * The four codes are plain ints. MULTIPLICITY_ANY and OPTIONAL are both 0, and
     * MULTIPLICITY_ONE and OBLIGATORY are both 1, so a value carries no sign of which kind it is.
     */
    public static final int MULTIPLICITY_ANY = 0;

    public static final int MULTIPLICITY_ONE = 1;

    public static final int OPTIONAL = 0;

    public static final int OBLIGATORY = 1;

    private final FieldVO field;
    private final List<String> operators;
    private final int obligatority;
    private final int multiplicity;

    public SearchMethodCapacityVO(final FieldVO field, final List<String> operators, final int obligatority,
            final int multiplicity) {
        this.field = field;
        // The operator list is kept as passed; later changes by the caller show here.
        this.operators = operators;
        this.obligatority = obligatority;
        this.multiplicity = multiplicity;
    }

    public FieldVO getField() {
        return this.field;
    }

    public List<String> getOperators() {
        return this.operators;
    }

    public int getObligatority() {
        return this.obligatority;
    }

    public int getMultiplicity() {
        return this.multiplicity;
    }

    /**
     * @return "ONE" for {@link #MULTIPLICITY_ONE}, otherwise "ANY"
     */
    public static String toMultiplicityString(final int multiplicity) {
        // Only 1 maps to "ONE"; 0 and any other value, such as 7, give "ANY".
        return multiplicity == MULTIPLICITY_ONE ? "ONE" : "ANY";
    }

    /**
     * @return "OBL" for {@link #OBLIGATORY}, otherwise "OPT"
     */
    public static String toObligatorityString(final int obligatority) {
        // Only 1 maps to "OBL"; every other value gives "OPT".
        return obligatority == OBLIGATORY ? "OBL" : "OPT";
    }

    @Override
    public String toString() {
        // For a field f with operators [=, like], obligatory and one value, this prints "f [=,
        // like] OBL ONE".
        return this.field + " " + this.operators + " " + toObligatorityString(this.obligatority) + " "
                + toMultiplicityString(this.multiplicity);
    }
}
