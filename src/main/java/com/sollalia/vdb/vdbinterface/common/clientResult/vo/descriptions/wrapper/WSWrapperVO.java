/*
 * Describes a web service wrapper by service, port and operation, by its input and output messages
 * and by the tuple root. A fromExample flag goes with a zip of the generated implementation and
 * its base Java package. All fields are plain mutable values that stay null or false until set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A wrapper over an operation of a web service data source; when it is built from an example it holds the generated implementation (a zip) and its base package.
 */
public class WSWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = -1398306455390788225L;

    private String serviceName;
    private String portName;
    private String operationName;
    private String inputMessage;
    private String outputMessage;
    private String tupleRoot;
    private boolean fromExample;
    /**
     * The array is held and returned as is, not copied, so a caller that writes into the array it
     * got from getSourceZip changes this wrapper's content.
     */
    private byte[] sourceZip;
    private String javaBasePackage;

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPortName() {
        return this.portName;
    }

    public void setPortName(final String portName) {
        this.portName = portName;
    }

    public String getOperationName() {
        return this.operationName;
    }

    public void setOperationName(final String operationName) {
        this.operationName = operationName;
    }

    public String getInputMessage() {
        return this.inputMessage;
    }

    public void setInputMessage(final String inputMessage) {
        this.inputMessage = inputMessage;
    }

    public String getOutputMessage() {
        return this.outputMessage;
    }

    public void setOutputMessage(final String outputMessage) {
        this.outputMessage = outputMessage;
    }

    public String getTupleRoot() {
        return this.tupleRoot;
    }

    public void setTupleRoot(final String tupleRoot) {
        this.tupleRoot = tupleRoot;
    }

    public boolean isFromExample() {
        return this.fromExample;
    }

    public void setFromExample(final boolean fromExample) {
        this.fromExample = fromExample;
    }

    public byte[] getSourceZip() {
        return this.sourceZip;
    }

    public String getJavaBasePackage() {
        return this.javaBasePackage;
    }
}
