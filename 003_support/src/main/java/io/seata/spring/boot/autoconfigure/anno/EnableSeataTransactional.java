package io.seata.spring.boot.autoconfigure.anno;

import io.seata.spring.boot.autoconfigure.support.SeataTransactionConfigurationSelector;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.AdviceMode;
import org.springframework.context.annotation.Import;

/**
 * Put on a configuration class to import the Seata auto-configurations through
 * SeataTransactionConfigurationSelector.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(SeataTransactionConfigurationSelector.class)
public @interface EnableSeataTransactional {

    /**
     * Advice mode read by the selector; both values import the same configurations.
     */
    AdviceMode mode() default AdviceMode.PROXY;
}
