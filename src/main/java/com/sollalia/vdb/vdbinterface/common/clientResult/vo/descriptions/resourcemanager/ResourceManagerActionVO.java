/*
 * Holds one resource manager action: a name inherited from VDBObject plus a map of named function
 * parameters. It offers a deep copy and a text rendering. copy rebuilds the parameter map entry by
 * entry. toString prints the name line followed by one indented line per parameter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceManagerActionVO extends VDBObject implements ICloneable<ResourceManagerActionVO> {

    private static final long serialVersionUID = -8769494842186411425L;

    /**
     * May be null; copy keeps null as null, and toString then prints only the name line.
     */
    private Map<String, FunctionParameterVO> parameters;

    public Map<String, FunctionParameterVO> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, FunctionParameterVO> parameters) {
        this.parameters = parameters;
    }

    @Override
    public ResourceManagerActionVO copy() {
        ResourceManagerActionVO copied = new ResourceManagerActionVO();
        copied.setName(getName());

        //copy parameters
        Map<String, FunctionParameterVO> copiedParameters = null;
        if(this.parameters != null){
            copiedParameters = new LinkedHashMap<>();
            for(Map.Entry<String,FunctionParameterVO> parametersEntry : this.parameters.entrySet()){
                // Values must be non-null because each is copied through its own copy method; keys
                // are reused as they are, and the LinkedHashMap keeps the source's iteration
                // order.
                copiedParameters.put(parametersEntry.getKey(),parametersEntry.getValue().copy());
            }
        }

        copied.setParameters(copiedParameters);
        return copied;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("action: '").append(getName()).append("'").append("\n");

        // MapUtils.isNotEmpty is false for both null and empty maps, so in either case the output
        // is just "action: 'x'" and a newline.
        if (MapUtils.isNotEmpty(parameters)) {
            for (Map.Entry<String, FunctionParameterVO> parameterEntry : parameters.entrySet()) {
                sb.append("\tparameters: '").append(parameterEntry.getKey()).append("' = ");
                sb.append(parameterEntry.getValue().toString()).append("\n");
            }
        }

        return sb.toString();
    }
}
