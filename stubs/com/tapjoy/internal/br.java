// Stand-in for the Tapjoy SDK's interface of the same name, which no registry reached here serves.
package com.tapjoy.internal;

import java.io.IOException;
import java.io.Writer;

public interface br
{
  void a( Writer wr ) throws IOException;
}
