// Stand-in for the CATweb portal's receiver of the answer to an acknowledged message.
package com.lanvebex.catweb.base.util;

public interface QuestionSource
{
   void userAnswered(String answer);
}
