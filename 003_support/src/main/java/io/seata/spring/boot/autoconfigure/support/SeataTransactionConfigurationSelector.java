/*
 * Chooses which Seata auto-configuration classes Spring imports when the EnableSeataTransactional
 * annotation is processed, returning the same four class names whatever advice mode is given.
 */
package io.seata.spring.boot.autoconfigure.support;

import io.seata.spring.boot.autoconfigure.HttpAutoConfiguration;
import io.seata.spring.boot.autoconfigure.SeataAutoConfiguration;
import io.seata.spring.boot.autoconfigure.SeataDataSourceAutoConfiguration;
import io.seata.spring.boot.autoconfigure.SeataPropertiesAutoConfiguration;
import io.seata.spring.boot.autoconfigure.anno.EnableSeataTransactional;

import org.springframework.context.annotation.AdviceMode;
import org.springframework.context.annotation.AdviceModeImportSelector;

/**
 * The generic type ties this selector to EnableSeataTransactional, so Spring reads the advice mode
 * from that annotation before calling selectImports.
 */
public class SeataTransactionConfigurationSelector extends AdviceModeImportSelector<EnableSeataTransactional> {

    @Override
    protected String[] selectImports(AdviceMode adviceMode) {
        // The adviceMode argument is ignored, so proxy and AspectJ modes both import the HTTP,
        // core, data source and properties configurations.
        return new String[] {
                HttpAutoConfiguration.class.getName(),
                SeataAutoConfiguration.class.getName(),
                SeataDataSourceAutoConfiguration.class.getName(),
                SeataPropertiesAutoConfiguration.class.getName()
        };
    }
}
