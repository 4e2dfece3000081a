/*
 * Declares one visite overload for each concrete expression class, plus one for the parameter
 * group. None of the accept methods visits children, so a visitor that walks the tree calls accept
 * on each child itself. Java picks the overload from the static type inside each accept, so every
 * class that needs its own method must override accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;

/**
 * Visitor of the expression tree: each expression's accept calls the method for its own class.
 * Every subclass of FunctionVO is visited as a FunctionVO.
 */
public interface FunctionVisitor {

    void visite(FunctionVO vo);

    /**
     * Receives the whole group; its expressions reach the visitor only if the implementation calls
     * accept on each of them.
     */
    void visite(FunctionParameterValueVO vo);

    void visite(FieldVO vo);

    void visite(SubFieldIndexVO vo);

    void visite(SubFieldNameVO vo);

    void visite(SimpleLiteralVO vo);

    void visite(NumberVO vo);

    void visite(BooleanVO vo);

    void visite(RegisterLiteralVO vo);

    void visite(ArrayLiteralVO vo);
}
