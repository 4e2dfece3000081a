/*
 * Renders a query plan tree as a text expression of its join order, appending everything to one
 * StringBuilder that a root visitor shares with the child visitors it creates for each subplan.
 * Leaf access plans write their cost optimization name. Combination plans with two or more
 * subplans write those subplans separated by the combination's type, and joins also write their
 * join method and selected cost. Each child visitor carries the enclosing combination plan,
 * whether it sits right of a separator, and its indentation; these decide parentheses and layout.
 * Build a visitor with the public constructor, pass it to the root plan's accept, then read
 * getResult.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.StoredProcedurePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateSummaryViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DataMovementAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DeleteAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.FlattenAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.GroupByAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InterfaceAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.IntersectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.JoinAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.MinusAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.ProjectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.StoredProcedureAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SubQueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SummaryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UnionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VDBAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualCacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VoidExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.df.DFWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html.HTMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.json.JSONWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.my.MyWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc.ODBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.RoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.salesforce.SalesforceWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml.XMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.util.Iterator;
import java.util.List;

/**
 * Class to implement ExecutionPlanVisitor pattern for Join Costs
 * 
 */
public class JoinCostPrinterVisitor implements ExecutionPlanVisitor {

	/**
	 * Output buffer shared by the root visitor and every child visitor built in
	 * appendSubNodeDetail, so all nodes of one traversal write into the same text in visiting
	 * order.
	 */
	private final StringBuilder result;
	/**
	 * Nearest enclosing combination plan; null only for the root visitor. isParenthesizedNode
	 * compares its type with the current combination's type.
	 */
	private final VDBAccessPlanVO ancestorCombinationPlan;
	/**
	 * True when this node follows a separator of the enclosing combination, that is, it is not the
	 * first subplan; such combinations are always parenthesized.
	 */
	private final boolean ancestorCombinationRightSide;
	/**
	 * When false, separators are single spaces and currentIndentation has no effect on the output.
	 */
	private final boolean useIndentation;
	/**
	 * Prefix written after each newline in separators; it grows by two tabs for the right-hand
	 * subplans of a join.
	 */
	private final String currentIndentation;

	/**
	 * Public constructor of the visitor.
	 */
	public JoinCostPrinterVisitor(final boolean useIndentation) {
		// A fresh buffer per root visitor, so separate traversals need separate root instances to
		// keep their text apart.
		this.result = new StringBuilder();
		this.ancestorCombinationPlan = null;
		this.ancestorCombinationRightSide = false;
		this.useIndentation = useIndentation;
		this.currentIndentation = "";
	}

	/**
	 * Used only for child visitors. The builder is passed by reference so the child appends to the
	 * parent's output, not to a copy.
	 */
	private JoinCostPrinterVisitor(final StringBuilder builder,
			final VDBAccessPlanVO ancestorCombinationPlan,
			final boolean ancestorCombinationRightSide,
			final boolean useIndentation,
			final String currentIndentation) {
		this.result = builder;
		this.ancestorCombinationPlan = ancestorCombinationPlan;
		this.ancestorCombinationRightSide = ancestorCombinationRightSide;
		this.useIndentation = useIndentation;
		this.currentIndentation = currentIndentation;
	}

	/**
	 * Holds the complete expression only after the root plan has accepted this visitor, because
	 * child visitors write into the same buffer.
	 */
	public String getResult() {
		return this.result.toString();
	}

	private void appendDetailOfSubplans(final VDBAccessPlanVO planVO) {
		final List<ExecutionPlanVO> subPlans = planVO.getSubExecutionPlans();
		// CollectionUtils.size returns 0 for a null list, so both a missing and an empty subplan
		// list print VOID_VIEW, as a void plan does.
		if (CollectionUtils.size(subPlans) == 0) {
			this.result.append("VOID_VIEW");

		} else if (subPlans.size() == 1) {
			// A single-child node is transparent: it passes on its own ancestor, side and
			// indentation. For example, a projection over a join that sits right of a join still
			// gives that join its parentheses.
			appendSubNodeDetail(subPlans.get(0), this.ancestorCombinationPlan,
					this.ancestorCombinationRightSide, this.currentIndentation);

		} else {
			appendCombinationNodeDetail(planVO);
		}
	}

	/**
	 * Example without indentation, a top-level join of leaves A and B: not parenthesized, A is
	 * visited with side false, then the join separator, then B with side true, giving "A <method>
	 * <type>{cost} B".
	 */
	private void appendCombinationNodeDetail(final VDBAccessPlanVO planVO) {
		final List<ExecutionPlanVO> subPlans = planVO.getSubExecutionPlans();
		final boolean parenthesized = isParenthesizedNode(planVO);

		if (parenthesized) {
			this.result.append('(');
		}
		// False only for the first subplan; it flips after the first separator, so every later
		// subplan counts as a right side, also in unions or other nodes with three or more
		// subplans.
		boolean rightSubview = false;
		final Iterator<ExecutionPlanVO> iterator = subPlans.iterator();
		while (iterator.hasNext()) {
			// A JOIN's right side gets extra indentation
			final String indentation = this.currentIndentation
					+ ((rightSubview) && (planVO.getType() == VDBAccessPlanVO.JOIN_PLAN) ? "\t\t" : "");
			// The current plan becomes the child's ancestor, which lets a nested combination
			// decide its own parentheses from this node's type.
			appendSubNodeDetail(iterator.next(), planVO, rightSubview,
					indentation);

			// Except for the last node, we need to append the combination
			if (iterator.hasNext()) {
				appendCombinationNodeType(planVO);
				rightSubview = true;
			}
		}

		if (parenthesized) {
			this.result.append(')');
		}
	}

	private void appendCombinationNodeType(final VDBAccessPlanVO planVO) {
		// The leading separator goes before the method and type text, and the trailing one after
		// the cost. With indentation each operator sits on its own line.
		appendCombinationSeparator(planVO, false);

		// For JOINs we also add the method
		if (planVO.getType() == VDBAccessPlanVO.JOIN_PLAN) {
			// A JOIN_PLAN must always be a JoinAccessPlanVO, or this cast throws ClassCastException.
			final JoinAccessPlanVO joinPlanVO = (JoinAccessPlanVO) planVO;
			// The method text and its space are written only for joins; other combinations show
			// just their type name.
			this.result.append(ViewExecutionPlanVO
					.getStringMethodType(joinPlanVO.getJoinMethod(), 0)).append(' ');
		}

		this.result
				.append(ExecutionPlanPrinterVisitor
						.getVDBAccessPlanTypeToString(planVO));

		if (planVO.getType() == VDBAccessPlanVO.JOIN_PLAN) {
			// The cost goes right after the type string with no space, for example "<type>{total
			// [left, right]}".
			appendJoinCost((JoinAccessPlanVO) planVO);
		}

		appendCombinationSeparator(planVO, true);
	}

	/**
	 * Example with indentation on, currentIndentation "\t" and a join: the leading separator
	 * writes newline plus "\t\t" and the trailing one newline plus "\t\t\t". The trailing one
	 * matches the "\t" + "\t\t" indentation given to the join's right subplan, so that subtree's
	 * own separators line up beneath it.
	 */
	private void appendCombinationSeparator(final VDBAccessPlanVO planVO, final boolean finalSeparator) {
		if (this.useIndentation) {
			this.result.append('\n').append(this.currentIndentation);

			// For JOINs add more space
			if (planVO.getType() == VDBAccessPlanVO.JOIN_PLAN) {
				this.result.append('\t');
				if (finalSeparator) {
					this.result.append('\t');
				}
			}
		} else {
			this.result.append(' ');
		}
	}

	private void appendJoinCost(final JoinAccessPlanVO joinPlanVO) {
		final JoinPlanCostVO optimization = joinPlanVO.getSelectedJoinPlanCost();
		// A join with no selected cost gets no braces at all, so its type text is followed
		// directly by the trailing separator.
		if (optimization == null) {
			return;
		}

		// Writes "{total [left, right]}" from the three cost strings of the selected option.
		this.result.append('{').append(optimization.getTotalCostAsString()).append(" [");
		this.result.append(optimization.getLeftBranchCostAsSelectedOption()).append(", ");
		this.result.append(optimization.getRightBranchCostAsSelectedOption()).append("]}");
	}

	/**
	 * Example: in "A join (B join C)" the inner join is the right side and gets parentheses. In
	 * "(A join B) join C", written left-nested, the inner join is on the left with the same type,
	 * so it prints flat as "A join B join C". A union nested inside a join always gets
	 * parentheses. The root has no ancestor and side false, so it never gets them.
	 */
	private boolean isParenthesizedNode(final VDBAccessPlanVO currentCombinationPlan) {
		// The node is parenthesized if either:
		// * It is on the right side of its ancestor combination
		// * Its ancestor combination is of a different type
		return this.ancestorCombinationRightSide
				|| ((this.ancestorCombinationPlan != null) && (currentCombinationPlan
						.getType() != this.ancestorCombinationPlan.getType()));
	}

	private void appendSubNodeDetail(final ExecutionPlanVO planVO,
			final VDBAccessPlanVO ancestorCombinationPlan,
			final boolean ancestorCombinationRightSide,
			final String currentIndentation) {

		// A new visitor per subnode keeps the ancestor, side and indentation immutable within each
		// visitor, while the shared builder keeps the output in one place.
		planVO.accept(new JoinCostPrinterVisitor(this.result,
				ancestorCombinationPlan, ancestorCombinationRightSide,
				this.useIndentation, currentIndentation));
	}


	/**
	 * Leaf nodes end the recursion; their cost optimization name is the operand that stands for
	 * them in the expression.
	 */
	public void visite(final BaseAccessPlanVO planVO) {
		
		// Print the cost optimization name
		this.result.append(planVO.getCostOptimizationName());
	}


	public void visite(final SummaryAccessPlanVO planVO) {

		// Print the cost optimization name
		this.result.append(planVO.getCostOptimizationName());
	}



	public void visite(final CacheAccessPlanVO planVO) {

		// Print the cost optimization name
		this.result.append(planVO.getCostOptimizationName());
	}



	public void visite(final VirtualAccessPlanVO planVO) {

		// Print the cost optimization name
		this.result.append(planVO.getCostOptimizationName());
	}



	public void visite(final VirtualCacheAccessPlanVO planVO) {

		// Print the cost optimization name
		this.result.append(planVO.getCostOptimizationName());
	}



	public void visite(final StoredProcedureAccessPlanVO planVO) {

		// Print the cost optimization name
		this.result.append(planVO.getCostOptimizationName());
	}



	public void visite(final DataMovementAccessPlanVO planVO) {

		// Print the cost optimization name
		this.result.append(planVO.getCostOptimizationName());
	}



	/**
	 * Matches the text appendDetailOfSubplans writes for a node without subplans, so both cases
	 * read the same.
	 */
	public void visite(final VoidExecutionPlanVO planVO) {

		this.result.append("VOID_VIEW");
	}


	/**
	 * Whether the join prints as a combination depends on its subplan count: one subplan passes
	 * through and none prints VOID_VIEW.
	 */
	public void visite(final JoinAccessPlanVO planVO) {
		
		appendDetailOfSubplans(planVO);
	}

	public void visite(final SubQueryAccessPlanVO planVO) {

		appendDetailOfSubplans(planVO);
	}


	public void visite(final UnionAccessPlanVO planVO) {

		appendDetailOfSubplans(planVO);
	}


	public void visite(final IntersectionAccessPlanVO planVO) {

		appendDetailOfSubplans(planVO);
	}


	public void visite(final MinusAccessPlanVO planVO) {
		
		appendDetailOfSubplans(planVO);
	}



	public void visite(final FlattenAccessPlanVO planVO) {
		
		appendDetailOfSubplans(planVO);
	}


	public void visite(final GroupByAccessPlanVO planVO) {
		
		appendDetailOfSubplans(planVO);
	}



	public void visite(final ProjectionAccessPlanVO planVO) {
		
		appendDetailOfSubplans(planVO);
	}



	public void visite(final SelectionAccessPlanVO planVO) {
		
		appendDetailOfSubplans(planVO);
	}



	public void visite(final InterfaceAccessPlanVO planVO) {

		appendDetailOfSubplans(planVO);
	}



	/**
	 * These plan kinds add nothing, so a subtree rooted at one of them leaves no text in the
	 * result.
	 */
	public void visite(final CreateRemoteTableExecutionPlanVO planVO) {
	}



	public void visite(final CreateSummaryViewExecutionPlanVO planVO) {
	}



	/**
	 * Passes this visitor's own context through unchanged, so the query node is invisible in the
	 * expression and its child keeps the parent's parenthesizing.
	 */
	public void visite(final QueryAccessPlanVO planVO) {

		final ExecutionPlanVO subPlan = planVO.getSubExecutionPlan();
		// Sub-plans that are not VDBAccessPlanVO are skipped entirely; instanceof is also false
		// for null, so a missing sub-plan prints nothing.
		if (subPlan instanceof VDBAccessPlanVO) {
			appendSubNodeDetail(subPlan, this.ancestorCombinationPlan,
					this.ancestorCombinationRightSide, this.currentIndentation);
		}
	}



	/**
	 * Wrapper and route plans write nothing; join text comes only from access plans, never from
	 * the sources beneath them.
	 */
	public void visite(final DFWrapperPlanVO planVO) {
	}



	public void visite(final HTMLWrapperPlanVO planVO) {
	}



	public void visite(final JDBCWrapperPlanVO planVO) {
	}



	public void visite(final LDAPWrapperPlanVO planVO) {
	}



	public void visite(final MyWrapperPlanVO planVO) {
	}



	public void visite(final ODBCWrapperPlanVO planVO) {
	}



	public void visite(final WSWrapperPlanVO planVO) {
	}



	public void visite(final XMLWrapperPlanVO planVO) {
	}



	public void visite(final JSONWrapperPlanVO planVO) {
	}



	public void visite(final SalesforceWrapperPlanVO planVO) {
	}



	public void visite(final SAPERPWrapperPlanVO planVO) {
	}



	public void visite(final SAPBWBapiWrapperPlanVO planVO) {
	}



	public void visite(final SAPBWWrapperPlanVO planVO) {
	}



	public void visite(final OLAPWrapperPlanVO planVO) {
	}



	public void visite(final EssbaseWrapperPlanVO planVO) {
	}



	public void visite(final SAPBWBapiRoutePlanVO planVO) {
	}



	public void visite(final SAPBWRoutePlanVO planVO) {
	}



	public void visite(final OLAPRoutePlanVO planVO) {
	}



	public void visite(final RoutePlanVO planVO) {
	}



	public void visite(final JDBCRoutePlanVO planVO) {
	}



	public void visite(final LDAPRoutePlanVO planVO) {
	}



	public void visite(final SAPERPRoutePlanVO planVO) {
	}



	public void visite(final WSRoutePlanVO planVO) {
	}



	public void visite(final EssbaseRoutePlanVO planVO) {
	}



	/**
	 * Insert, update and delete plans write nothing, nor do the insert-into, select-into and
	 * stored procedure execution plans below.
	 */
	public void visite(final InsertAccessPlanVO planVO) {
	}



	public void visite(final UpdateAccessPlanVO planVO) {
	}



	public void visite(final DeleteAccessPlanVO planVO) {
	}



	public void visite(final InsertIntoExecutionPlanVO planVO) {
	}



	public void visite(final SelectIntoExecutionPlanVO planVO) {
	}



	public void visite(final StoredProcedurePlanVO planVO) {
	}
}
