/*
 * Checks, converts and evaluates an arithmetic formula over five decimal values that stand for the
 * letters A to E and over numeric constants written with a comma as decimal separator.
 * contrFormale screens the characters and bracket balance and returns an error message or null.
 * trasfInNP turns the infix text into a postfix token sequence held in a Stack read from index 0
 * upward, recursing into bracketed sub-expressions. valutaExp first rewrites each token in place
 * through contrOper, then reduces the sequence with an operand stack using BigDecimal arithmetic.
 * Evaluation errors surface as exceptions with user-facing messages, and division by zero has its
 * own type.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Stack;

public class CtrlFormula
{
  private String msgErr = "";
  /**
   * Values substituted by contrOper for the letters A to E, in either case.
   */
  private BigDecimal operandA;
  private BigDecimal operandB;
  private BigDecimal operandC;
  private BigDecimal operandD;
  private BigDecimal operandE;

  public CtrlFormula(BigDecimal operandA, BigDecimal operandB, BigDecimal operandC, BigDecimal operandD, BigDecimal operandE)
  {
    this.operandA = operandA;
    this.operandB = operandB;
    this.operandC = operandC;
    this.operandD = operandD;
    this.operandE = operandE;
  }

  /**
   * Returns null when the formula passes, otherwise the first error message found. countOperand
   * counts every accepted character that is not a bracket, spaces and operators included, so the
   * no-operand message only appears for a formula that is empty after trim or made only of
   * brackets.
   */
  public String contrFormale(String formula)
  {
    int openBrackets = 0;
    int closedBrackets = 0;
    int countOperand = 0;
    int countUndefChar = 0;
    String formulaCopy = formula.trim();
    for (int i = 0; i < formulaCopy.length(); i++) {
      if (formulaCopy.charAt(i) == '(')
        openBrackets++;
      else if (formulaCopy.charAt(i) == ')') {
        // The check below runs after each character, so a closing bracket before its opener fails
        // at once; for example ")A(" fails at index 0 even though the totals would match.
        closedBrackets++;
      }
      else if ((formulaCopy.charAt(i) == ' ') || (formulaCopy.charAt(i) == ',') || (formulaCopy.charAt(i) == '.') || ((formulaCopy.charAt(i) >= '0') && (formulaCopy.charAt(i) <= '9')) || ((formulaCopy.charAt(i) >= 'A') && (formulaCopy.charAt(i) <= 'E')) || ((formulaCopy.charAt(i) >= 'a') && (formulaCopy.charAt(i) <= 'e')) || (formulaCopy.charAt(i) == '*') || (formulaCopy.charAt(i) == '/') || (formulaCopy.charAt(i) == '+') || (formulaCopy.charAt(i) == '-')) {
        countOperand++;
      }
      else
      {
        return "Nella campo Formula sono presenti caratteri non consentiti";
      }if (closedBrackets > openBrackets)
        return "Numero di parentesi errato";
    }
    if (countOperand == 0)
      return "Nel campo Formula non compare neanche un operando";
    if (closedBrackets != openBrackets) {
      return "Numero di parentesi errato";
    }

    return null;
  }

  // converts the formula to postfix (reverse Polish) notation
  public Stack trasfInNP(String formula)
  {
    // stNP collects output tokens in order and stMedia holds pending operators; for example A+B*C
    // yields A B C * + because the * does not flush the + below it.
    Stack stNP = new Stack();
    Stack stMedia = new Stack();

    // Holds a leading minus until the next operand or bracket consumes it.
    String carattSegno = "";

    for (int i = 0; i < formula.length(); i++) {
      if (formula.charAt(i) == '(') {
        int pos = -1;
        int tmpOpen = 0; int tmpClose = 0;
        // The scan starts at the '(' itself so tmpOpen counts it, and stops where the counts first
        // match, at the matching ')'. With no match pos stays -1 and the substring call throws, so
        // the brackets must already be balanced, as contrFormale checks.
        for (int j = i; j < formula.length(); j++) {
          if (formula.charAt(j) == ')')
            tmpClose++;
          else if (formula.charAt(j) == '(')
            tmpOpen++;
          if (tmpClose == tmpOpen) {
            pos = j;
            break;
          }
        }
        Stack sottoEspressione = trasfInNP(formula.substring(i + 1, pos));
        // For "-(A+B)" this gives 0 A B + -, that is, zero minus the sum.
        if (carattSegno.equals("-"))
          stNP.push("0");
        for (int k = 0; k < sottoEspressione.size(); k++) {
          stNP.push(sottoEspressione.get(k));
        }
        if (carattSegno.equals("-"))
          stNP.push("-");
        carattSegno = "";
        // The loop increment then resumes just after the closing bracket.
        i = pos;
      }
      else if (formula.charAt(i) == ')') {
        for (int p = 0; p < stMedia.size(); p++) {
          stNP.push(stMedia.get(p));
        }
        return stNP;
      } else if ((formula.charAt(i) == '*') || (formula.charAt(i) == '/') || (formula.charAt(i) == '+') || (formula.charAt(i) == '-'))
      {
        // A '-' at index 0 is a sign, not an operator. It is prefixed to the next operand, giving
        // "-A"; before a bracket it gives 0 (...) -.
        if ((i == 0) && (formula.charAt(i) == '-'))
          carattSegno = "-";
        else {
          // Pending operators of equal or higher precedence are flushed before the new one is
          // stacked, so operators of the same level are applied left to right.
          while ((stMedia.size() > 0) && ((formula.charAt(i) == '+') || (formula.charAt(i) == '-') || ((String)stMedia.get(stMedia.size() - 1)).equals("*") || ((String)stMedia.get(stMedia.size() - 1)).equals("/")))
          {
            stNP.push(stMedia.pop());
          }
          stMedia.push(new Character(formula.charAt(i)).toString());
        }
      } else {
        // An operand runs to the next operator or ')', so digits, commas and spaces stay in one
        // token, trimmed when pushed; in "A + B" the space before B starts the token and trim
        // leaves "B".
        int posOper = -1;
        for (int j = i; j < formula.length(); j++) {
          if ((formula.charAt(j) == '*') || (formula.charAt(j) == '/') || (formula.charAt(j) == '+') || (formula.charAt(j) == '-') || (formula.charAt(j) == ')'))
          {
            posOper = j;
            break;
          }
        }
        if (posOper != -1) {
          stNP.push(carattSegno + formula.substring(i, posOper).trim());
          // One less than posOper because the loop increment then lands on the operator.
          i = posOper - 1;
        } else {
          stNP.push(carattSegno + formula.substring(i).trim());
          i = formula.length() - 1;
        }
        carattSegno = "";
      }
    }

    // Remaining operators are popped so the last stacked is output first.
    while (stMedia.size() > 0) {
      stNP.push(stMedia.pop());
    }

    return stNP;
  }

  // evaluates an expression given in postfix notation
  public BigDecimal valutaExp(Stack exp)
    throws Exception
  {
    // Each operator pops its right operand and then its left, so the tokens 10 2 - give 8.
    // Intermediate results go back on st as BigDecimal strings.
    Stack st = new Stack();
    String leftOperand = null;
    String rightOperand = null;
    String operator = null;
    String operand = null;
    String result = null;

    // Every token of the caller's stack is replaced in place. Letters become their values and
    // constants get a dot separator. An invalid token throws before any arithmetic.
    for (int k = 0; k < exp.size(); k++) {
      exp.set(k, contrOper((String)exp.get(k)));
    }

    for (int i = 0; i < exp.size(); i++) {
      st.push(exp.get(i));

      if ((((String)exp.get(i)).equals("*")) || (((String)exp.get(i)).equals("/")) || (((String)exp.get(i)).equals("+")) || (((String)exp.get(i)).equals("-")))
      {
        operator = (String)st.pop();
        rightOperand = ((String)st.pop()).replace(',', '.');

        // Reached when an operator has fewer than two operands before it, for example the tokens 5
        // +.
        if (st.size() != 0)
          leftOperand = ((String)st.pop()).replace(',', '.');
        else {
          throw new Exception("Nel campo Formula compare un numero di operandi errato");
        }

        if (operator.equals("*"))
          result = new BigDecimal(leftOperand).multiply(new BigDecimal(rightOperand)).toString();
        else if (operator.equals("+"))
          result = new BigDecimal(leftOperand).add(new BigDecimal(rightOperand)).toString();
        else if (operator.equals("-"))
          result = new BigDecimal(leftOperand).subtract(new BigDecimal(rightOperand)).toString();
        else if (operator.equals("/")) {
          // The comparison is done on the double value, so any numeric zero such as 0.00 counts.
          if (new BigDecimal(rightOperand).doubleValue() == 0.0) {
            throw new ExceptionDivByZero("Nel campo Formula compare un divisore uguale a zero");
          }

          // Division is carried out in decimal to 34 significant digits. For example, 1/4 gives
          // 0.25 and 1/3 gives a rounded string of digits.
          result = new BigDecimal(leftOperand).divide(new BigDecimal(rightOperand), MathContext.DECIMAL128).toString();
        }

        st.push(result);
      }

    }

    // An empty token list makes pop throw EmptyStackException.
    return new BigDecimal((String)st.pop());
  }

  public String contrOper(String operand) throws Exception
  {
    // A letter token, optionally with a leading '-', becomes its field's string, negated for the
    // minus form; "-b" with operandB 3.50 gives "-3.50". Any other token, operators included, goes
    // through the constant checks.
    String operandVal = operand;
    if (operandVal.equalsIgnoreCase("A") || operandVal.equalsIgnoreCase("-A"))
      operandVal = operandVal.startsWith("-") ? this.operandA.negate().toString() : this.operandA.toString();
    else if (operandVal.equalsIgnoreCase("B") || operandVal.equalsIgnoreCase("-B"))
      operandVal = operandVal.startsWith("-") ? this.operandB.negate().toString() : this.operandB.toString();
    else if (operandVal.equalsIgnoreCase("C") || operandVal.equalsIgnoreCase("-C"))
      operandVal = operandVal.startsWith("-") ? this.operandC.negate().toString() : this.operandC.toString();
    else if (operandVal.equalsIgnoreCase("D") || operandVal.equalsIgnoreCase("-D"))
      operandVal = operandVal.startsWith("-") ? this.operandD.negate().toString() : this.operandD.toString();
    else if (operandVal.equalsIgnoreCase("E") || operandVal.equalsIgnoreCase("-E"))
      operandVal = operandVal.startsWith("-") ? this.operandE.negate().toString() : this.operandE.toString();
    else {
      ParserDecimal pd = new ParserDecimal(operandVal);
      if (pd.getNumberIntegerDigits() > 13) {
        throw new Exception("Operando " + operandVal + " errato: le costanti numeriche possono avere al massimo 13 cifre intere");
      }
      if (pd.getNumberFractionDigits() > 2) {
        throw new Exception("Operando " + operandVal + " errato: le costanti numeriche possono avere al massimo 2 cifre decimali");
      }
      // A comma at index 0, as in ",5", means no integer part, and a comma in last place, as in
      // "5,", means no decimal part.
      if ((operandVal.indexOf(',') != -1) && (operandVal.indexOf(',') < 1)) {
        throw new Exception("Operando " + operandVal + " errato: manca la parte intera");
      }

      if ((operandVal.indexOf(',') != -1) && (operandVal.indexOf(',') == operandVal.length() - 1)) {
        throw new Exception("Operando " + operandVal + " errato: manca la parte decimale");
      }

      if ((operandVal.indexOf(',') != -1) && (!pd.isDecimal())) {
        throw new Exception("Operando " + operandVal + " errato: non e' un numero decimale corretto");
      }

      operandVal = operandVal.replace(',', '.');
    }

    // This also covers letter values, because BigDecimal.toString uses exponent form for some
    // values; a value of 1E+3 prints as "1E+3" and is rejected.
    if ((operandVal.indexOf("e") != -1) || (operandVal.indexOf("E") != -1)) {
      throw new Exception("Operando " + operandVal + " errato: non sono ammessi numeri esponenziali");
    }

    // Operators come back unchanged, after passing the checks above.
    if ((operandVal.equals("+")) || (operandVal.equals("-")) || (operandVal.equals("*")) || (operandVal.equals("/")))
    {
      return operandVal;
    }

    // The parse is only a format check; the string is returned, not the parsed double.
    try {
      Double.parseDouble(operandVal); } catch (NumberFormatException e) {
      throw new Exception("Operando " + operandVal + " errato");
    }

    return operandVal;
  }

  /**
   * A non-static inner class, so instances are made from a CtrlFormula instance, as valutaExp
   * does; its type lets callers tell division by zero apart from other formula errors.
   */
  public class ExceptionDivByZero extends Exception
  {
    public ExceptionDivByZero(String msgErr)
    {
      super(msgErr);
    }
  }
}
